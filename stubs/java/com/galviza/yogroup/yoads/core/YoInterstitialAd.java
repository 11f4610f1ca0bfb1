// Stand-in for the yoads ad SDK (an ad service that is not served here): its interstitial. Its
// load asks the stand-in AdRequester, which serves no ads, so every load ends in onAdLoadFailed.
package com.galviza.yogroup.yoads.core;

import android.content.Context;

import com.galviza.yogroup.yoads.YoAds;
import com.galviza.yogroup.yoads.http.AdRequester;
import com.galviza.yogroup.yoads.http.HttpCallback;

import org.jetbrains.annotations.Nullable;

public class YoInterstitialAd {
    private static final int INTERSTITIAL_AD_TYPE = 0;

    private final Context context;
    private YoAdListener listener;

    public YoInterstitialAd(Context context) {
        this.context = context;
    }

    public void setYoAdListener(YoAdListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        AdRequester.Companion.requestAds(context, YoAds.getYoAdsChannel(), INTERSTITIAL_AD_TYPE,
                new HttpCallback() {
                    @Override
                    public void onHttpResult(int code, @Nullable Object msg, @Nullable Object obj) {
                        listener.onAdLoadFailed(INTERSTITIAL_AD_TYPE, code);
                    }
                });
    }

    /**
     * The stand-in never loads an ad, so there is nothing to show.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
