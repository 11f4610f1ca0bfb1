// Stand-in for the yoads ad SDK's banner view (an ad service that is not served here): its load
// asks the stand-in AdRequester, which serves no ads, so every load ends in onAdFailed and the
// view shows nothing.
package com.galviza.yogroup.yoads.core;

import android.content.Context;
import android.widget.FrameLayout;

import com.galviza.yogroup.yoads.YoAds;
import com.galviza.yogroup.yoads.http.AdRequester;
import com.galviza.yogroup.yoads.http.HttpCallback;

import org.jetbrains.annotations.Nullable;

public class YoAdView extends FrameLayout {
    private static final int BANNER_AD_TYPE = 1;

    public interface onYoAdViewListener {
        void onAdLoaded();

        void onAdFailed(int errorCode);

        void onAdClosed();
    }

    private onYoAdViewListener listener;

    public YoAdView(Context context) {
        super(context);
    }

    public void setOnYoAdViewListener(onYoAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdRequester.Companion.requestAds(getContext(), YoAds.getYoAdsChannel(), BANNER_AD_TYPE,
                new HttpCallback() {
                    @Override
                    public void onHttpResult(int code, @Nullable Object msg, @Nullable Object obj) {
                        listener.onAdFailed(code);
                    }
                });
    }
}
