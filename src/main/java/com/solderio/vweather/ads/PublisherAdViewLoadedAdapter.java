/*
 * Adapts a PublisherAdViewListener to the Google SDK's publisher-ad-view loaded callback and
 * forwards the loaded view. loadAdmobAd registers it together with the sizes that
 * setOnPublisherAdViewListener copied, but only when adListener is a PublisherAdViewListener and
 * matches none of the earlier checked listener types.
 */
package com.solderio.vweather.ads;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.OnPublisherAdViewLoadedListener;

final class PublisherAdViewLoadedAdapter implements OnPublisherAdViewLoadedListener {
    private final TsNativeAdLoader.PublisherAdViewListener listener;

    private PublisherAdViewLoadedAdapter(TsNativeAdLoader.PublisherAdViewListener listener) {
        this.listener = listener;
    }

    static OnPublisherAdViewLoadedListener create(TsNativeAdLoader.PublisherAdViewListener listener) {
        return new PublisherAdViewLoadedAdapter(listener);
    }

    @Override
    public void onPublisherAdViewLoaded(PublisherAdView publisherAdView) {
        listener.onPublisherAdViewLoaded(publisherAdView);
    }
}
