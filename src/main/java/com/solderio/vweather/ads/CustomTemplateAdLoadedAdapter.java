/*
 * Adapts a CustomTemplateAdListener to the Google SDK's custom-template loaded callback and
 * forwards each loaded ad. loadAdmobAd registers it, together with a CustomClickAdapter wrapping
 * the same listener, through forCustomTemplateAd. Both adapters hold the listener in a final
 * field, so the wrapped target is fixed once create returns.
 */
package com.solderio.vweather.ads;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

final class CustomTemplateAdLoadedAdapter implements NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener {
    private final TsNativeAdLoader.CustomTemplateAdListener listener;

    private CustomTemplateAdLoadedAdapter(TsNativeAdLoader.CustomTemplateAdListener listener) {
        this.listener = listener;
    }

    static NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener create(TsNativeAdLoader.CustomTemplateAdListener listener) {
        return new CustomTemplateAdLoadedAdapter(listener);
    }

    @Override
    public void onCustomTemplateAdLoaded(NativeCustomTemplateAd nativeCustomTemplateAd) {
        listener.onCustomTemplateAdLoaded(nativeCustomTemplateAd);
    }
}
