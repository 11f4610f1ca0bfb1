/*
 * Adapts a loader UnifiedNativeAdListener to the Google SDK's unified-native loaded callback and
 * forwards each loaded ad unchanged. loadAdmobAd builds one through create when adListener is a
 * UnifiedNativeAdListener. The private constructor leaves create as the only entry point.
 */
package com.solderio.vweather.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

final class UnifiedNativeAdLoadedAdapter implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final TsNativeAdLoader.UnifiedNativeAdListener listener;

    private UnifiedNativeAdLoadedAdapter (TsNativeAdLoader.UnifiedNativeAdListener listener) {
        this.listener = listener;
    }

    static UnifiedNativeAd.OnUnifiedNativeAdLoadedListener create(TsNativeAdLoader.UnifiedNativeAdListener listener) {
        return new UnifiedNativeAdLoadedAdapter(listener);
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        listener.onUnifiedNativeAdLoaded(ad);
    }
}
