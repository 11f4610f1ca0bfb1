/*
 * Adapts a CustomTemplateAdListener to the Google SDK's custom-click callback and passes the ad
 * and the clicked asset name to onCustomClick. loadAdmobAd pairs it with a
 * CustomTemplateAdLoadedAdapter built from the same listener, so one object receives both loads
 * and clicks.
 */
package com.solderio.vweather.ads;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

final class CustomClickAdapter implements NativeCustomTemplateAd.OnCustomClickListener {
    private final TsNativeAdLoader.CustomTemplateAdListener listener;

    private CustomClickAdapter(TsNativeAdLoader.CustomTemplateAdListener listener) {
        this.listener = listener;
    }

    static NativeCustomTemplateAd.OnCustomClickListener create(TsNativeAdLoader.CustomTemplateAdListener listener) {
        return new CustomClickAdapter(listener);
    }


    @Override
    public void onCustomClick(NativeCustomTemplateAd nativeCustomTemplateAd, String assetName) {
        listener.onCustomClick(nativeCustomTemplateAd, assetName);
    }
}
