// Stand-in for the yoads ad SDK (an ad service that is not served here): a native ad as AdLoader
// builds it from a served ad. The stand-in serves none, so only tests hand one over.
package com.galviza.yogroup.yoads.formats;

import com.galviza.yogroup.yoads.core.YoAdListener;

import java.util.List;

public class NativeAd {

    public interface OnAdLoadedListener {
        void onContentLoaded(NativeAd ad);
    }

    private String adName;
    private String headline;
    private String body;
    private String callToAction;
    private String adJumpUrl;
    private Image icon;
    private List<Image> images;
    private YoAdListener listener;

    private NativeAd() {
    }

    public String getAdName() {
        return adName;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdJumpUrl() {
        return adJumpUrl;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public YoAdListener getListener() {
        return listener;
    }

    public static class Builder {
        private final NativeAd ad = new NativeAd();

        public Builder setAdName(String adName) {
            ad.adName = adName;
            return this;
        }

        public Builder setHeadline(String headline) {
            ad.headline = headline;
            return this;
        }

        public Builder setBody(String body) {
            ad.body = body;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            ad.callToAction = callToAction;
            return this;
        }

        public Builder setAdJumpUrl(String adJumpUrl) {
            ad.adJumpUrl = adJumpUrl;
            return this;
        }

        public Builder setIcon(Image icon) {
            ad.icon = icon;
            return this;
        }

        public Builder setImages(List<Image> images) {
            ad.images = images;
            return this;
        }

        public Builder setListener(YoAdListener listener) {
            ad.listener = listener;
            return this;
        }

        public NativeAd build() {
            return ad;
        }
    }
}
