/*
 * Control of one load moves through the main-thread handler: every SDK callback and timer expiry
 * is sent with sendResult as a message carrying whether its source is the last one, and
 * handleMessage decides whether to fall back, finish or ignore it. The finished flag is shared by
 * sendResult, handleMessage and notifyAdFinish; loadAdConfig clears it, so each load starts with
 * loadAdConfig. Each source has a timer and a timed-out flag. Whichever of an SDK callback and its
 * timer comes first acts, and the flag makes the other one do nothing. fetchAdSource leads to
 * loadAdmobAd, and loadYoAds is the other source.
 */
package com.solderio.vweather.ads;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.galviza.yogroup.yoads.core.YoAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.peldelin.common.log.TagLogger;

import java.util.ArrayList;

/**
 * A banner slot. Loads one banner for its location from up to two platforms, admob and yoads, in
 * the order the ad config lists them, the same way TsNativeAdLoader loads native ads: a failure or
 * timeout of the first falls back to the other once. The outcome reaches onAdFinish exactly once
 * per load; later results (such as an admob banner refreshing) are dropped.
 */
public class TsBannerAd extends FrameLayout {
    /**
     * Sent to AdApi as the ad type, which AdApi puts back into the AdConfig it returns.
     */
    private static final int BANNER_AD_TYPE = 1;

    /**
     * Each message carries isLast in obj and its source in arg1: 0 for admob, 1 for yoads.
     */
    private static final int MSG_FIRST_FAILED = 1;
    private static final int MSG_SECOND_FAILED = 2;
    private static final int MSG_TIMEOUT = 3;
    private static final int MSG_SUCCESS = 4;

    private static final String ADMOB_CHANNEL = "admob";
    private static final String YOADS_CHANNEL = "yoads";

    private int bannerLocation = 0;
    private AdStateListener stateListener;
    private Handler handler;

    /**
     * In seconds; 0 or less means no timer.
     */
    private long admobTimeout;
    private long yoTimeout;

    /**
     * Set once a timer has fired first, so the SDK's late callback only clears it.
     */
    private boolean admobTimedOut;
    private boolean yoTimedOut;
    private AdTimer admobTimer;
    private AdTimer yoTimer;

    /**
     * Set by notifyAdFinish and cleared only by loadAdConfig; while it is set, sendResult sends
     * nothing and handleMessage ignores messages.
     */
    private boolean finished;
    private AdView adView;
    private YoAdView yoAdView;

    public TsBannerAd(Context context) {
        super(context);
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message queued before the load finished can still arrive afterwards, so it is
                // dropped here.
                if (finished) {
                    return;
                }
                // The cast cannot fail because sendResult sets obj on every message it sends.
                boolean isLast = (boolean) msg.obj;
                switch (msg.what) {
                    // Admob failed: report failure if it was the last source, otherwise try yoads.
                    case MSG_FIRST_FAILED:
                        if (isLast) {
                            notifyAdFinish(false);
                        } else {
                            // The fallback is passed isLast true because a second source is the
                            // final one; it has no fallback of its own.
                            loadYoAds(true);
                        }
                        break;

                    // Yoads failed: report failure if it was the last source, otherwise try admob.
                    case MSG_SECOND_FAILED:
                        if (isLast) {
                            notifyAdFinish(false);
                        } else {
                            fetchAdSource(true);
                        }
                        break;

                    case MSG_TIMEOUT: {
                        int value;
                        // cancelAdmobTimer resets admobTimedOut while the timer is still set, so
                        // the flag must be set after the cancel, or the cancel would clear it
                        // again.
                        if (msg.arg1 == 0) {
                            cancelAdmobTimer();
                            admobTimedOut = true;
                            value = MSG_FIRST_FAILED;
                        } else {
                            cancelYoTimer();
                            yoTimedOut = true;
                            value = MSG_SECOND_FAILED;
                        }

                        if (isLast) {
                            notifyAdFinish(false);
                        } else {
                            // The timeout is sent again as that source's failure, so it takes the
                            // same fallback path. For example, with admob then yoads at 5 s each,
                            // a silent admob leads after 5000 ms to MSG_FIRST_FAILED with isLast
                            // false, and then to loadYoAds(true).
                            sendResult(value, isLast, msg.arg1);
                        }
                    }
                    break;

                    case MSG_SUCCESS:
                        notifyAdFinish(true);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    public void setTsBannerLocation(int location) {
        this.bannerLocation = location;
    }

    public void setOnTsAdListener(AdStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Entry point: fetches the banner config of this location, then loads from its first platform.
     */
    public void loadAdConfig() {
        TagLogger.verbose("SKYWeather", "loadBannerAd, location = " + bannerLocation);
        finished = false;
        // AdApi posts this callback later on the main thread, so the handler, the views and the
        // timers are all used from that thread.
        AdApi.requestAdConfig(getContext(), AdUnitProvider.getChannel(), bannerLocation, BANNER_AD_TYPE, (errorCode, adObject) -> {
            if (errorCode == 0 && adObject instanceof AdConfig && ((AdConfig) adObject).isEnabled()
                    && !((AdConfig) adObject).getPlatforms().isEmpty()) {
                ArrayList<AdConfig.AdPlatform> platforms = ((AdConfig) adObject).getPlatforms();
                admobTimeout = findChannelTimeout(ADMOB_CHANNEL, platforms);
                yoTimeout = findChannelTimeout(YOADS_CHANNEL, platforms);
                // A config with two platforms gives false, so the first source can fall back. A
                // config with one platform gives true, so its failure ends the load.
                boolean isLast = platforms.size() <= 1;
                // Any first name other than yoads, including an unknown one, starts with admob.
                if (YOADS_CHANNEL.equalsIgnoreCase(platforms.get(0).getName())) {
                    loadYoAds(isLast);
                } else {
                    fetchAdSource(isLast);
                }
            } else {
                notifyAdFinish(false);
            }
        });
    }

    private void notifyAdFinish(boolean isSuc) {
        if (finished) {
            return;
        }
        finished = true;
        TagLogger.verbose("SKYWeather", "onTsBannerFinish, isSuc = " + isSuc);
        if (!isSuc) {
            // A success keeps the banner in place; only a failure empties the slot.
            clearAdViews();
        }
        if (stateListener != null) {
            stateListener.onAdFinish(isSuc);
        }
    }

    /**
     * Closes are not gated by finished, so a close after a successful load still reaches the
     * listener.
     */
    private void notifyAdClosed() {
        if (stateListener != null) {
            stateListener.onAdClose();
        }
    }

    /**
     * Results of a load that has already finished are dropped.
     */
    private void sendResult(int msg, boolean isLast, int type) {
        if (!finished) {
            Message message = new Message();
            message.what = msg;
            message.obj = isLast;
            message.arg1 = type;
            handler.sendMessage(message);
        }
    }

    /**
     * Removes the banner of a source that failed, so a fallback or an empty slot takes its place.
     */
    private void clearAdViews() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        yoAdView = null;
        removeAllViews();
    }

    private long findChannelTimeout(String channel, ArrayList<AdConfig.AdPlatform> platforms) {
        for (AdConfig.AdPlatform platform : platforms) {
            if (channel.equalsIgnoreCase(platform.getName())) {
                return platform.getTimeout();
            }
        }
        // A platform missing from the config gets 0, so its load runs without a timer.
        return 0;
    }

    /**
     * Requests the admob units; the first one for this location is loaded. An error, a non-list
     * result or no matching unit counts as an admob failure.
     */
    private void fetchAdSource(boolean isLast) {
        AdApi.requestAdUnits(getContext(), AdUnitProvider.getChannel(), bannerLocation, 0, (errorCode, adObject) -> {
            AdUnit unit = null;
            if (errorCode == 0 && adObject instanceof ArrayList) {
                for (Object item : (ArrayList<?>) adObject) {
                    if (item instanceof AdUnit && ((AdUnit) item).getLocationId() == bannerLocation) {
                        unit = (AdUnit) item;
                        break;
                    }
                }
            }
            loadAdmobAd(unit, isLast);
        });
    }

    private void loadAdmobAd(AdUnit unit, boolean isLast) {
        // This failure is sent before any timer starts; with isLast false, the load moves on to
        // yoads.
        if (unit == null || unit.getAdId() == null) {
            sendResult(MSG_FIRST_FAILED, isLast, 0);
            return;
        }
        // Destroys any earlier admob banner and removes any yoads view before the new banner is
        // added.
        clearAdViews();
        MobileAds.initialize(getContext(), unit.getAppId());

        adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unit.getAdId());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                TagLogger.verbose("SKYWeather", "onAdLoaded, admob banner");
                cancelAdmobTimer();
                if (admobTimedOut) {
                    admobTimedOut = false;
                } else {
                    sendResult(MSG_SUCCESS, isLast, 0);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                TagLogger.verbose("SKYWeather", "onAdFailedToLoad, admob banner, cause = " + errorCode);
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
                notifyAdClosed();
            }
        });
        addView(adView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The timer is started before loadAd so that any listener callback finds the timer and
        // cancels it.
        startAdmobTimer(isLast);
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void loadYoAds(boolean isLast) {
        clearAdViews();
        yoAdView = new YoAdView(getContext());
        yoAdView.setOnYoAdViewListener(new YoAdView.onYoAdViewListener() {
            @Override
            public void onAdLoaded() {
                TagLogger.verbose("SKYWeather", "onAdLoaded, yoads banner");
                cancelYoTimer();
                if (yoTimedOut) {
                    yoTimedOut = false;
                } else {
                    sendResult(MSG_SUCCESS, isLast, 1);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                TagLogger.verbose("SKYWeather", "onAdFailed, yoads banner, cause = " + errorCode);
                cancelYoTimer();
                if (yoTimedOut) {
                    yoTimedOut = false;
                } else {
                    sendResult(MSG_SECOND_FAILED, isLast, 1);
                }
            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
            }
        });
        addView(yoAdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        startYoTimer(isLast);
        yoAdView.loadAd();
    }

    private void startAdmobTimer(boolean isLast) {
        cancelAdmobTimer();
        // The flag is reset even when no timer was running, because cancelAdmobTimer resets it
        // only when a timer exists; a flag left over from an earlier load would otherwise swallow
        // this load's first callback.
        admobTimedOut = false;
        if (admobTimeout > 0) {
            // The timeout is in seconds, so 5 becomes 5000 ms.
            admobTimer = new AdTimer(admobTimeout * 1000, isLast, 0);
            admobTimer.start();
        }
    }

    private void cancelAdmobTimer() {
        if (admobTimer != null) {
            admobTimer.cancel();
            admobTimer = null;
            admobTimedOut = false;
        }
    }

    private void startYoTimer(boolean isLast) {
        cancelYoTimer();
        // Reset for the same reason as admobTimedOut in startAdmobTimer.
        yoTimedOut = false;
        if (yoTimeout > 0) {
            yoTimer = new AdTimer(yoTimeout * 1000, isLast, 1);
            yoTimer.start();
        }
    }

    private void cancelYoTimer() {
        if (yoTimer != null) {
            yoTimer.cancel();
            yoTimer = null;
            yoTimedOut = false;
        }
    }

    /**
     * One-shot timer (the tick interval is longer than the countdown) that posts MSG_TIMEOUT for
     * its source.
     */
    private class AdTimer extends CountDownTimer {
        private final boolean isLastSource;
        private final int sourceType; // 0 admob, 1 yoads

        AdTimer(long millis, boolean isLast, int sourceType) {
            super(millis, millis + 1);
            this.isLastSource = isLast;
            this.sourceType = sourceType;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // If the load has already finished, sendResult drops this expiry.
            sendResult(MSG_TIMEOUT, isLastSource, sourceType);
        }
    }
}
