/*
 * Adapts a loader AppInstallAdListener to the Google SDK's app-install loaded callback and
 * forwards each loaded ad unchanged. loadAdmobAd builds one through create when adListener is an
 * AppInstallAdListener. The private constructor leaves create as the only entry point.
 */
package com.solderio.vweather.ads;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

final class AppInstallAdLoadedAdapter implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    private final TsNativeAdLoader.AppInstallAdListener listener;

    private AppInstallAdLoadedAdapter(TsNativeAdLoader.AppInstallAdListener listener) {
        this.listener = listener;
    }

    static NativeAppInstallAd.OnAppInstallAdLoadedListener create(TsNativeAdLoader.AppInstallAdListener listener) {
        return new AppInstallAdLoadedAdapter(listener);
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        listener.onAppInstallAdLoaded(nativeAppInstallAd);
    }
}
