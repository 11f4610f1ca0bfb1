/*
 * Loads one native ad for the current channel and turns the server reply into a NativeAd. Builder
 * collects the context and two optional listeners. loadAds checks the channel and asks AdRequester
 * for an ad of type 2. On success, onAdLoaded clears the loading flag, posts a loaded report,
 * tells the YoAdListener, and hands a NativeAd built from the YoAdBean to the content listener.
 * The loading flag is shared between loadAds and the asynchronous callback.
 */
package com.galviza.yogroup.yoads.formats;

import android.content.Context;
import android.text.TextUtils;

import com.galviza.yogroup.yoads.YoAds;
import com.galviza.yogroup.yoads.http.AdRequester;
import com.galviza.yogroup.yoads.http.HttpCallback;
import com.galviza.yogroup.yoads.core.YoAdListener;
import com.galviza.yogroup.yoads.model.YoAdBean;
import com.galviza.yogroup.yoads.support.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Yo native Ad 加载器
 */
public class AdLoader {

    private final Context context;
    private final NativeAd.OnAdLoadedListener contentListener;
    private final YoAdListener adListener;

    /**
     * True from loadAds until the request ends in success or failure, and cleared at once when the
     * channel is empty.
     */
    private boolean loading;

    private AdLoader(Context context, NativeAd.OnAdLoadedListener listener, YoAdListener adListener) {
        this.context = context;
        this.contentListener = listener;
        this.adListener = adListener;
    }

    /**
     * Yo native Ad 广告加载方法
     */
    public void loadAds() {
        // Set first; the empty-channel branch below clears it again before returning.
        loading = true;
        final String channel = YoAds.getYoAdsChannel();
        if (TextUtils.isEmpty(channel)) {
            loading = false;
            LogUtils.e("Yo native Ad channel is null, please set channel first.");
            return;
        }
        LogUtils.d("start loading native Ad, channel:" + channel);
        AdRequester.Companion.requestAds(context, channel, 2, new HttpCallback() {
            @Override
            public void onHttpResult(int code, @Nullable Object msg, @Nullable Object obj) {
                // Only code 0 with a YoAdBean counts as success; any other code, a null msg or
                // another type fails, and the listener gets the core's fixed error code and
                // message, not this response's code.
                if (code == 0 && msg != null && msg instanceof YoAdBean) {
                    YoAdBean adBean = (YoAdBean) msg;
                    onAdLoaded(adBean);
                } else {
                    loading = false;
                    if (null != adListener) {
                        adListener.onAdLoadFailed(YoAdListener.Companion.getErrorCode(), YoAdListener.Companion.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * The flag is cleared before either listener runs, so both see isLoading return false.
     */
    private void onAdLoaded(YoAdBean bean) {
        loading = false;
        reportImpression(bean.getAdName());
        if (null != adListener) {
            adListener.onAdLoadSuccess(2);
        }
        if (null != contentListener) {
            contentListener.onContentLoaded(buildNativeAd(bean));
        }
    }

    /**
     * Posts a loaded event through postLoaded; YoNativeAdView posts the impression later, when the
     * ad is bound. The result is ignored.
     */
    private void reportImpression(String adName) {
        AdRequester.Companion.postLoaded(context, YoAds.getYoAdsChannel(),
                2, 0, adName, new HttpCallback() {
                    @Override
                    public void onHttpResult(int code, @Nullable Object msg, @Nullable Object obj) {

                    }
                });
    }

    /**
     * The CTA label is derived from the jump URL, and the same YoAdListener is attached so the
     * view can report clicks and closes to it.
     */
    private NativeAd buildNativeAd(YoAdBean bean) {
        return new NativeAd.Builder()
                .setAdName(bean.getAdName())
                .setBody(bean.getRawDesc())
                .setHeadline(bean.getRawTitle())
                .setAdJumpUrl(bean.getAdJumpUrl())
                .setCallToAction(resolveCallToAction(bean.getAdJumpUrl()))
                .setIcon(buildIcon(bean.getRawIcon()))
                .setImages(buildImages(bean.getRawInnerImage()))
                .setListener(adListener)
                .build();
    }

    private String resolveCallToAction(String url) {
        // Example: a URL ending in app.apk gives Download; a null or empty URL, or one without
        // .apk, gives Visit.
        return !TextUtils.isEmpty(url) && url.contains(".apk") ? "Download" : "Visit";
    }

    /**
     * Always a one-element list, even for a null or empty URL.
     */
    private List<Image> buildImages(String url) {
        List<Image> images = new ArrayList<>();
        images.add(new Image(url));
        return images;
    }

    private Image buildIcon(String url) {
        return new Image(url);
    }

    /**
     * 检测是否正在加载广告
     *
     * @return 如果 AdLoader 正在加载广告返回 true ，否则 false
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 获取该 AdLoader 的 {@link Context}
     *
     * @return {@link Context}
     */
    public Context getContext() {
        return context;
    }


    /**
     * 获取该 AdLoader 的 {@link YoAdListener}
     *
     * @return {@link YoAdListener}
     */
    public YoAdListener getListener() {
        return adListener;
    }


    /**
     * 用于构建 AdLoader
     */
    public static class Builder {
        private final Context context;
        private NativeAd.OnAdLoadedListener contentListener;
        private YoAdListener adListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 用于监听 NativeAd 的加载
         *
         * @param listener 监听 NativeAd 加载的回调
         * @return AdLoader 的 Builder
         */
        public Builder forNativeAd(NativeAd.OnAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        /**
         * 用于监听 YoAds 广告的加载和点击
         *
         * @param listener 监听 YoAds 广告加载和点击的回调
         * @return AdLoader 的 Builder
         */
        public Builder withAdListener(YoAdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * 构建 AdLoader 进行广告加载
         *
         * @return 构造出来的 AdLoader
         */
        public AdLoader build() {
            return new AdLoader(context, contentListener, adListener);
        }
    }
}
