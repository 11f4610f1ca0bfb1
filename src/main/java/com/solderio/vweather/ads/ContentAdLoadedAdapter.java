/*
 * Adapts a loader ContentAdListener to the Google SDK's content-ad loaded callback and forwards
 * each loaded ad unchanged. loadAdmobAd builds one through create when adListener is a
 * ContentAdListener. The ContentAdListener check comes before the other listener types.
 */
package com.solderio.vweather.ads;

import com.google.android.gms.ads.formats.NativeContentAd;

final class ContentAdLoadedAdapter implements NativeContentAd.OnContentAdLoadedListener {
    private final TsNativeAdLoader.ContentAdListener listener;

    private ContentAdLoadedAdapter(TsNativeAdLoader.ContentAdListener listener) {
        this.listener = listener;
    }

    static NativeContentAd.OnContentAdLoadedListener create(TsNativeAdLoader.ContentAdListener listener) {
        return new ContentAdLoadedAdapter(listener);
    }

    @Override
    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
        listener.onContentAdLoaded(nativeContentAd);
    }
}
