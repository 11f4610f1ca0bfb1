/*
 * Loads one native ad for a location from up to two networks, Google Mobile Ads and yoads, trying
 * them in the order the server config lists and falling back to the other at most once.
 * loadNativeAd fetches the config, reads per-network timeouts and picks the first network. Each
 * attempt carries isLast; its success, failure or CountDownTimer timeout is posted to a
 * main-looper Handler, which either starts the fallback with isLast true or reports to the
 * AdStateListener. The admobTimedOut and yoTimedOut flags, shared by timers and SDK callbacks,
 * drop results that arrive after their timeout. Listeners and startMuted are read during the load.
 */
package com.solderio.vweather.ads;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.galviza.yogroup.yoads.core.YoAdListener;
import com.galviza.yogroup.yoads.formats.NativeAd;

import org.peldelin.common.log.TagLogger;

import java.util.ArrayList;

public class TsNativeAdLoader {
    /**
     * Bit values, so each listener setter can OR its type into listenerFlags; dispatch in
     * loadAdmobAd still goes by the runtime type of adListener.
     */
    private static final int CONTENT_AD_TYPE = 1;
    private static final int APP_INSTALL_AD_TYPE = 2;
    private static final int UNIFIED_AD_TYPE = 4;
    private static final int CUSTOM_TEMPLATE_AD_TYPE = 8;
    private static final int PUBLISHER_AD_TYPE = 16;

    /**
     * FIRST_FAILED reports a failed Google attempt (arg1 0) and SECOND_FAILED a failed yoads
     * attempt (arg1 1); for TIMEOUT, arg1 tells which timer fired.
     */
    private static final int MSG_FIRST_FAILED = 1;
    private static final int MSG_SECOND_FAILED = 2;
    private static final int MSG_TIMEOUT = 3;
    private static final int MSG_SUCCESS = 4;

    /**
     * Matched case-insensitively against platform names in the server config, both for timeouts
     * and for choosing which network goes first.
     */
    private static final String ADMOB_CHANNEL = "admob";
    private static final String YOADS_CHANNEL = "yoads";

    private static final int MAX_SOURCE_COUNT = 2;

    /**
     * Set by the handler when the Google timer fires, so the next onAdLoaded or onAdFailedToLoad
     * is swallowed and clears it instead of reporting a second outcome.
     */
    private boolean admobTimedOut; //admob超时，等待timer消息
    /**
     * Same role as admobTimedOut, for the yoads callbacks.
     */
    private boolean yoTimedOut;

    private AdTimer admobTimer;
    private AdTimer yoTimer;

    /**
     * Taken from the config entry named admob; 0 or less creates no timer, so the attempt waits on
     * the SDK alone.
     */
    private long admobTimeout; //admob超时时间，单位秒
    /**
     * Seconds, from the entry named yoads, with the same 0-means-no-timer rule.
     */
    private long yoTimeout;

    /**
     * Sent with both server requests and compared with each AdUnit's location id to pick the
     * Google unit.
     */
    private int adLocation = 0; //广告位置
    private Context context;

    /**
     * Only one listener is kept: each setter overwrites it, and its runtime type decides which
     * Google format is requested and whether yoads ads are handed over.
     */
    private Object adListener = null; //广告监听
    private int listenerFlags = 0; //广告监听标志位

    //Admob专用变量
    private AdSize[] adSizes;

    private Handler handler;
    private AdStateListener stateListener = null; //不区分广告平台
    private AdRequest adRequest = null;
    /**
     * Read when the Google loader is built, so it must be set before loadNativeAd.
     */
    private boolean startMuted = true;

    /**
     * getChannelTimeout reads timeouts from this; while it is null that method returns 0.
     */
    private AdConfig adResponse; //广告配置

    /**
     * Native ad listener for yoads platform.
     */
    public interface YoNativeAdListener {
        void onYoAdLoaded(NativeAd ad);
    }

    /**
     * Load ad callback for content ad.
     */
    public interface ContentAdListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    /**
     * Load ad callback for app install ad.
     */
    public interface AppInstallAdListener {
        public void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    /**
     * Load ad callback for unified ad.
     */
    public interface UnifiedNativeAdListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }

    /**
     * Load ad callback for custom template ad.
     */
    public interface CustomTemplateAdListener {
        void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad);
        void onCustomClick(NativeCustomTemplateAd ad, String assetName);
    }

    /**
     * Callback for publisher ad.
     */
    public interface PublisherAdViewListener {
        void onPublisherAdViewLoaded(PublisherAdView adView);
    }

    /**
     * Builds the handler at once so results can be posted from the first load on.
     */
    public TsNativeAdLoader(Context context) {
        this.context = context;
        initHandler();
    }

    private void initHandler() {
        //创建AdRequest实例
        adRequest = new AdRequest.Builder().build();

        // Bound to the main looper, so every fallback decision and every notifyAdFinish made from
        // a message runs on the main thread in posting order.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message comes from sendResult, which stores isLast as a Boolean in obj, so
                // this unboxing holds for MSG_SUCCESS too.
                boolean isLast = (boolean)msg.obj;
                switch (msg.what) {
                    // A Google attempt failed: report failure if it was the last source, else try
                    // yoads as the final source. Example: config [admob, yoads] gives isLast
                    // false, so a Google failure leads to loadYoAds(true).
                    case MSG_FIRST_FAILED : {
                        if (isLast) {
                            notifyAdFinish(false);
                        } else {
                            loadYoAds(true);
                        }
                    }
                    break;

                    // A yoads attempt failed: the mirror of the case above, falling back to Google
                    // with isLast true.
                    case MSG_SECOND_FAILED : {
                        if (isLast) {
                            notifyAdFinish(false);
                        } else {
                            fetchAdSource(true);
                        }
                    }
                    break;

                    case MSG_TIMEOUT : {
                        int type = msg.arg1;
                        int value = 0;
                        if (type == 0) {
                            // Cancelling must come first, because cancel clears the timed-out
                            // flag; the flag is then set so the late SDK callback for this source
                            // is dropped.
                            cancelAdmobTimer();
                            admobTimedOut = true;
                            value = MSG_FIRST_FAILED;
                        } else {
                            cancelYoTimer();
                            yoTimedOut = true;
                            value = MSG_SECOND_FAILED;
                        }

                        // The last source reports failure now; otherwise the timeout is re-posted
                        // as that source's failure message so the same fallback path runs.
                        // Example: a Google timeout with isLast false becomes MSG_FIRST_FAILED and
                        // starts yoads.
                        if (isLast) {
                            notifyAdFinish(false);
                        } else {
                            sendResult(value, isLast, type);
                        }
                    }
                    break;

                    // Only Google successes arrive here; yoads success calls notifyAdFinish
                    // directly.
                    case MSG_SUCCESS : {
                        notifyAdFinish(true);
                    }
                    break;

                    default:
                        break;
                }

            }
        };
    }

    public void setAdLocation(int adLocation) {
        this.adLocation = adLocation;
    }

    public void setStateListener(AdStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setStartMuted(boolean startMuted) {
        this.startMuted = startMuted;
    }

    /**
     * Each setter replaces adListener, so only the last one set takes effect, while listenerFlags
     * keeps every type ever set.
     */
    public void setOnUnifiedNativeAdListener(UnifiedNativeAdListener adListener) {
        listenerFlags |= UNIFIED_AD_TYPE;
        this.adListener = adListener;
    }

    public void setOnTsContentNativeAdListener(ContentAdListener adListener) {
        listenerFlags |= CONTENT_AD_TYPE;
        this.adListener = adListener;
    }

    public void setOnTsAppInstallNativeAdListener(AppInstallAdListener adListener) {
        listenerFlags |= APP_INSTALL_AD_TYPE;
        this.adListener = adListener;
    }

    /**
     * Sets no flag bit; with this listener the Google path requests no ad format and logs an
     * error, while yoads ads are delivered.
     */
    public void setOnTsYoAdsNativeAdListener(YoNativeAdListener nativeAdListener) {
        this.adListener = nativeAdListener;
    }

    public void setOnTsCustomTemplateNativeAdListener(CustomTemplateAdListener adListener) {
        listenerFlags |= CUSTOM_TEMPLATE_AD_TYPE;
        this.adListener = adListener;
    }

    /**
     * Copies the sizes into a new array; a null array gives an empty one.
     */
    public void setOnPublisherAdViewListener(PublisherAdViewListener adListener, AdSize... adSizes) {
        listenerFlags |= PUBLISHER_AD_TYPE;
        int adSizesLength = 0;
        if (adSizes != null) {
            adSizesLength = adSizes.length;
        }
        this.adSizes = new AdSize[adSizesLength];
        for (int i = 0; i < adSizesLength; ++i) {
            this.adSizes[i] = adSizes[i];
        }

        this.adListener = adListener;
    }

    /**
     * Reached from the handler, from yoads success, or when the config request fails.
     */
    private void notifyAdFinish(boolean isSuc) {
        TagLogger.verbose("SKYWeather", "onTsAdFinish, isSuc = " + isSuc);
        if (stateListener != null) {
            stateListener.onAdFinish(isSuc);
        }
    }

    private void notifyAdClosed() {
        if (stateListener != null) {
            stateListener.onAdClose();
        }
    }

    /**
     * Returns the first unit whose location id equals location; a null or empty list, or no match,
     * gives null, which loadAdmobAd turns into a Google failure.
     */
    private AdUnit findAdSource(ArrayList<AdUnit> sources, int location) {
        if (sources == null || sources.size() <= 0) {
            return null;
        }

        for (AdUnit source : sources) {
            if (source.getLocationId() == location) {
                return source;
            }
        }

        return null;
    }

    /**
     * Returns null only for a missing unit or ad id, which loadAdmobAd rules out before calling.
     * MobileAds is initialized with the unit's app id on every call.
     */
    private AdLoader.Builder buildAdLoader(AdUnit adSource, boolean isLast) {
        if (adSource == null || adSource.getAdId() == null) {
            return null;
        }

        //初始化SDK
        MobileAds.initialize(context, adSource.getAppId());

        AdLoader.Builder builder = new AdLoader.Builder(context, adSource.getAdId());

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                TagLogger.verbose("SKYWeather", "onAdLoaded, admob");

                // Each callback first cancels the Google timer; if that timer had already fired,
                // the flag is cleared and the result dropped because the handler has already moved
                // on.
                cancelAdmobTimer();
                //加载完成，消息通知
                if (admobTimedOut) {
                    admobTimedOut = false;
                } else {
                    // Type 0 marks Google; the handler reads it only for timeouts.
                    sendResult(MSG_SUCCESS, isLast, 0);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                TagLogger.verbose("SKYWeather", "onAdFailedToLoad, admob, cause = " + errorCode);

                cancelAdmobTimer();
                if (admobTimedOut) {
                    admobTimedOut = false;
                } else {
                    sendResult(MSG_FIRST_FAILED, isLast, 0);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                TagLogger.verbose("SKYWeather", "onAdClosed, admob");

                //通知广告关闭
                notifyAdClosed();
            }
        };

        builder.withAdListener(adListener);

        // Uses startMuted as it is when this builder is made.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(startMuted)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        return builder;
    }

    /**
     * Returns the timeout of the first platform in adResponse whose name matches channel
     * case-insensitively, or 0 for an empty channel, a null adResponse or no match.
     */
    private long getChannelTimeout(String channel) {
        long timeout = 0; //默认为0，表示不做超时控制
        if (TextUtils.isEmpty(channel) || adResponse == null) {
            return timeout;
        }

        for (AdConfig.AdPlatform platform : adResponse.getPlatforms()) {
            if (platform.getName().equalsIgnoreCase(channel)) {
                timeout = platform.getTimeout();
                break;
            }
        }

        return timeout;
    }

    /**
     * Loads from yoads and starts the yoads timer after the load call. The native ad is handed
     * over only to a YoNativeAdListener. onAdLoadSuccess, which yoads calls before that handover,
     * reports onAdFinish(true) directly (once, and not after a timeout), so it comes first.
     */
    private void loadYoAds(boolean isLast) {
        com.galviza.yogroup.yoads.formats.AdLoader.Builder builder = new com.galviza.yogroup.yoads.formats.AdLoader.Builder(context);

        com.galviza.yogroup.yoads.formats.AdLoader adLoader = builder
                .forNativeAd(ad -> {
                    // The type is checked when the ad arrives, so any other listener type receives
                    // nothing from yoads.
                    if (adListener instanceof YoNativeAdListener) {
                        ((YoNativeAdListener)adListener).onYoAdLoaded(ad);
                    }
                })
                .withAdListener(new YoAdListener() {
                    @Override
                    public void onAdLoadSuccess(int adType) {
                        TagLogger.verbose("SKYWeather", "onAdLoadSuccess, adType = " + adType);

                        cancelYoTimer();
                        if (yoTimedOut) {
                            yoTimedOut = false;
                        } else {
                            notifyAdFinish(true);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(int adType, int errorCode) {
                        TagLogger.verbose("SKYWeather", "onAdLoadFailed, adType = " + adType);

                        cancelYoTimer();
                        if (yoTimedOut) {
                            yoTimedOut = false;
                        } else {
                            // Type 1 marks yoads; the handler falls back to Google unless isLast.
                            sendResult(MSG_SECOND_FAILED, isLast, 1);
                        }
                    }

                    @Override
                    public void onAdOpened(int adType) {
                        TagLogger.verbose("SKYWeather", "onAdOpened, adType = " + adType);
                    }

                    @Override
                    public void onAdClick(int adType) {
                        TagLogger.verbose("SKYWeather", "onAdClick, adType = " + adType);
                    }

                    @Override
                    public void onAdClose(int adType) {
                        TagLogger.verbose("SKYWeather", "onAdClose, adType = " + adType);
                        // Close events from either network reach the same onAdClose.
                        notifyAdClosed();
                    }
                })
                .build();

        adLoader.loadAds();

        //启动timeout处理
        startYoTimer(isLast, 1);
    }

    /**
     * Fetches the Google ad units for this location; an error code, or a null or non-list result,
     * is posted as a Google failure so the fallback logic still runs.
     */
    private void fetchAdSource(boolean isLast) {
        AdApi.requestAdUnits(context, AdUnitProvider.getChannel(), adLocation, 0, new AdApi.AdCallback() {
            @Override
            public void onResult(int errorCode, Object adObject) {
                if (errorCode == 0 && adObject != null && adObject instanceof ArrayList) {
                    ArrayList<AdUnit> adSources = (ArrayList<AdUnit>) adObject;
                    AdUnit adSource = findAdSource(adSources, adLocation);
                    loadAdmobAd(adSource, isLast);
                } else {
                    sendResult(MSG_FIRST_FAILED, isLast, 0);
                }
            }
        });
    }

    /**
     * Posts instead of acting directly so all outcome handling runs on the handler's looper; arg1
     * tells the timeout case which source's timer fired.
     */
    private void sendResult(int msg, boolean isLast, int type) {
        if (handler != null) {
            Message message = new Message();
            message.what = msg;
            message.obj = isLast;
            message.arg1 = type;
            handler.sendMessage(message);
        }
    }

    /**
     * A missing unit or ad id counts as a Google failure without touching the SDK.
     */
    private void loadAdmobAd(AdUnit adSource, boolean isLast) {
        if (adSource == null || adSource.getAdId() == null) {
            sendResult(MSG_FIRST_FAILED, isLast, 0);
            return;
        }

        AdLoader.Builder builder = buildAdLoader(adSource, isLast);

        //设置监听
        if (adListener instanceof ContentAdListener) {
            // Checks run in the order content, app install, unified, custom template, publisher;
            // the first type adListener implements picks the format.
            builder.forContentAd(
                    ContentAdLoadedAdapter.create((ContentAdListener)adListener));

        } else if (adListener instanceof AppInstallAdListener) {
            builder.forAppInstallAd(
                    AppInstallAdLoadedAdapter.create((AppInstallAdListener) adListener));
        } else if (adListener instanceof UnifiedNativeAdListener) {
            builder.forUnifiedNativeAd(
                    UnifiedNativeAdLoadedAdapter.create((UnifiedNativeAdListener) adListener));
        } else if (adListener instanceof CustomTemplateAdListener) {
            NativeCustomTemplateAd.OnCustomTemplateAdLoadedListener customTemplateAdLoadedListener =
                    CustomTemplateAdLoadedAdapter.create((CustomTemplateAdListener) adListener);

            NativeCustomTemplateAd.OnCustomClickListener customClickListener =
                    CustomClickAdapter.create((CustomTemplateAdListener) adListener);

            // One listener object serves both the loaded and the click callbacks.
            builder.forCustomTemplateAd(
                    "",
                    customTemplateAdLoadedListener,
                    customClickListener
            );
        } else if (adListener instanceof PublisherAdViewListener) {
            builder.forPublisherAdView(
                    PublisherAdViewLoadedAdapter.create((PublisherAdViewListener) adListener),
                    adSizes);
        } else {
            // A yoads-only or null listener lands here; the load below still runs.
            AdLogger.error("TsNativeAd load listener is error.");
        }

        //加载广告
        builder.build().loadAd(new AdRequest.Builder().build());

        //启动timeout处理
        startAdmobTimer(isLast, 0);
    }

    /**
     * Skips null platforms and names and returns the timeout of the first case-insensitive match.
     * Example: [yoads 3, admob 5] gives 5 for admob and 3 for yoads; a network absent from the
     * list gets 0, meaning no timer.
     */
    private long findChannelTimeout(String channel, ArrayList<AdConfig.AdPlatform> platforms) {
         if (platforms == null || platforms.size() <= 0 || TextUtils.isEmpty(channel)) {
             return 0; //0表示不做超时控制
         }

         for (AdConfig.AdPlatform platform : platforms) {
             if (platform != null && platform.getName() != null) {
                 if (platform.getName().equalsIgnoreCase(channel)) {
                     return  platform.getTimeout();
                 }
             }
         }

         return 0;
    }

    /**
     * Without a channel it only logs, and the state listener hears nothing.
     */
    public void loadNativeAd() {
        if (!TextUtils.isEmpty(AdUnitProvider.getChannel())) {
            AdLogger.debug("Start loading native ad, location:$mTsAdLocation, channel:" + AdUnitProvider.getChannel());
            TagLogger.verbose("SKYWeather", "loadNativeAd, start...");

            AdApi.requestAdConfig(context, AdUnitProvider.getChannel(), adLocation, 2, (errorCode, adObject) -> {
                // An error, a non-config result or an empty platform list ends the load at once
                // with onAdFinish(false).
                if (errorCode == 0 && adObject != null && adObject instanceof AdConfig
                        && !((AdConfig) adObject).getPlatforms().isEmpty()) {
                    AdConfig adRes = (AdConfig) adObject;

                    admobTimeout = findChannelTimeout(ADMOB_CHANNEL, adRes.getPlatforms());
                    yoTimeout = findChannelTimeout(YOADS_CHANNEL, adRes.getPlatforms());
                    // Only a first entry named yoads puts yoads first; any other first name, null
                    // included, starts with Google.
                    boolean preferYoFirst = (adRes.getPlatforms().get(0).getName() != null
                            && adRes.getPlatforms().get(0).getName().equalsIgnoreCase(YOADS_CHANNEL));

                    // With one platform the first attempt is also the last, so its failure or
                    // timeout is reported at once with no fallback.
                    boolean isLast = (adRes.getPlatforms().size() <= 1);

                    if (preferYoFirst) {
                        loadYoAds(isLast);
                    } else {
                        fetchAdSource(isLast);
                    }
                } else {
                    notifyAdFinish(false);
                }

            });
        } else {
            AdLogger.error("Yo Native Ad channel is null, please set channel first.");
        }
    }

    private void scheduleAdmobTimer(boolean isLast, int sourceType) {
        // Converts config seconds to milliseconds, e.g. 5 gives a 5000 ms timer with a 5001 ms
        // interval, longer than the whole run; 0 or less returns before any timer is made.
        long duration = admobTimeout * 1000;
        if (duration <= 0) {
            return;
        }

        cancelAdmobTimer();
        admobTimer = new AdTimer(duration, duration + 1, isLast, sourceType);
    }

    private void startAdmobTimer(boolean isLast, int sourceType) {
        // Clears a flag left from an earlier attempt so this attempt's result is not swallowed.
        admobTimedOut = false;
        scheduleAdmobTimer(isLast, sourceType);

        if (admobTimer != null) {
            admobTimer.start();
        }
    }

    /**
     * Resets admobTimedOut only when a timer exists. A timeout the timer has already posted is
     * dropped, so a load that answered first wins.
     */
    private void cancelAdmobTimer() {
        if (admobTimer != null) {
            admobTimer.cancel();
            admobTimer = null;
            admobTimedOut = false;
            // Removes every pending MSG_TIMEOUT, whichever timer posted it.
            handler.removeMessages(MSG_TIMEOUT);
        }
    }

    private void scheduleYoTimer(boolean isLast, int sourceType) {
        // Same conversion and zero rule as the Google timer, using yoTimeout.
        long duration = yoTimeout * 1000;
        if (duration <= 0) {
            return;
        }

        cancelYoTimer();
        yoTimer = new AdTimer(duration, duration + 1, isLast, sourceType);
    }

    private void startYoTimer(boolean isLast, int sourceType) {
        yoTimedOut = false;
        scheduleYoTimer(isLast, sourceType);

        if (yoTimer != null) {
            yoTimer.start();
        }
    }

    /**
     * Mirrors cancelAdmobTimer: the flag is reset only when a timer exists, which is why the
     * handler sets yoTimedOut after cancelling.
     */
    private void cancelYoTimer() {
        if (yoTimer != null) {
            yoTimer.cancel();
            yoTimer = null;
            yoTimedOut = false;
            handler.removeMessages(MSG_TIMEOUT);
        }
    }


    /**
     * One-shot timeout: the interval is longer than the run and onTick is empty, leaving only
     * onFinish, which posts MSG_TIMEOUT with the source's isLast and type.
     */
    private class AdTimer extends CountDownTimer {
        boolean isLastSource;
        int sourceType; // 0——admob, 1——yo

        public AdTimer(long millisInFuture, long countDownInterval, boolean isLast, int sourceType) {
            super(millisInFuture, countDownInterval);
            isLastSource = isLast;
            this.sourceType = sourceType;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            //加载超时结束
            sendResult(MSG_TIMEOUT, isLastSource, sourceType);
        }
    }
}
