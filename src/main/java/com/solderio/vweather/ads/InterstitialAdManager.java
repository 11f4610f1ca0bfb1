/*
 * Loads and shows one interstitial ad for a placement, trying a primary ad network and falling
 * back to the other network once. loadAd fetches a remote config whose first platform picks AdMob
 * or YoAds. loadAdmobInterstitial also fetches ad units and picks the one matching position, while
 * loadYoInterstitial loads directly. Each load result, failure and timeout is posted as a Message
 * to one Handler, which shows the ad, starts the fallback or reports through AdStateListener.
 * Per-network CountDownTimers and timedOut flags let whichever of timeout or load callback arrives
 * first decide the outcome, and the later one is dropped.
 */
package com.solderio.vweather.ads;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.galviza.yogroup.yoads.core.YoAdListener;
import com.galviza.yogroup.yoads.core.YoInterstitialAd;

import org.peldelin.common.log.TagLogger;

import java.util.ArrayList;

public class InterstitialAdManager {
    /**
     * Message codes for the handler: arg1 carries the source (0 AdMob, 1 YoAds) and obj a Boolean
     * telling whether this attempt is the last one.
     */
    private static final int MSG_AD_LOADED = 10;
    private static final int MSG_ADMOB_FAILED = 11;
    private static final int MSG_YOADS_FAILED = 12;
    private static final int MSG_TIMEOUT = 14;

    /**
     * Platform names are matched case-insensitively against the config's platform list, both for
     * timeouts and to pick the first network.
     */
    private static final String ADMOB_KEY = "admob";
    private static final String YOADS_KEY = "yoads";

    private static final int DEFAULT_ID = 0;

    private Context context;
    private int position;
    private AdStateListener callback;
    private YoInterstitialAd yoInterstitial;
    private InterstitialAd admobInterstitial;

    /**
     * Per-network timeouts in seconds from the config; 0, which is also the value when the
     * platform is absent, means no timer is started.
     */
    private long admobTimeoutSeconds = 0;
    private long yoadsTimeoutSeconds = 0;
    /**
     * Set when a timer fires before the network answers, so the network's late callback is
     * swallowed instead of posting a second result.
     */
    private boolean admobTimedOut = false;
    private boolean yoadsTimedOut = false;
    private CountDownTimer admobTimer = null;
    private CountDownTimer yoadsTimer = null;

    /**
     * AdMob is initialized, and its unit id assigned, only on the first AdMob request; later
     * requests reuse that id.
     */
    private boolean mobileAdsInitialized = false;
    /**
     * When false, loaded ads are not shown, yet the handler still reports success.
     */
    private boolean showEnabled = true;

    private Handler handler;

    public InterstitialAdManager(Context context, int position) {
        this.context = context;
        this.position = position;
        // A Handler built without a Looper binds to the constructing thread's looper, so all state
        // changes run one at a time on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message comes from sendAdMessage, which always puts a Boolean in obj, so
                // this unboxing cast holds.
                boolean isFinal = (boolean) msg.obj;
                switch (msg.what) {
                    case MSG_AD_LOADED:
                        // arg1 0 is AdMob and anything else YoAds; success is reported even when
                        // the ad is not shown because it is not loaded or showing is disabled.
                        if (msg.arg1 == 0) {
                            if (admobInterstitial != null) {
                                if (admobInterstitial.isLoaded()) {
                                    if (showEnabled) {
                                        admobInterstitial.show();
                                    }
                                }
                            }
                        } else {
                            if (yoInterstitial != null) {
                                if (yoInterstitial.isLoaded()) {
                                    if (showEnabled) {
                                        yoInterstitial.show();
                                    }
                                }
                            }
                        }
                        notifyResult(true);
                        break;
                    case MSG_ADMOB_FAILED:
                        // A non-final failure means the other network has not been tried, so it is
                        // loaded as the last attempt. For example, with config [admob, yoads],
                        // AdMob fails with isFinal false, then YoAds runs with true, and its
                        // failure ends in onAdFinish(false).
                        if (isFinal) {
                            notifyResult(false);
                        } else {
                            loadYoInterstitial(true);
                        }
                        break;
                    case MSG_YOADS_FAILED:
                        if (isFinal) {
                            notifyResult(false);
                        } else {
                            loadAdmobInterstitial(true);
                        }
                        break;
                    case MSG_TIMEOUT:
                        int adSource = msg.arg1;
                        int what;
                        if (adSource == 0) {
                            // Cancel runs before the flag is set because cancelling clears the
                            // flag; with the timer gone, the network's later callback finds the
                            // flag still true and is discarded.
                            cancelAdmobTimer();
                            admobTimedOut = true;
                            what = MSG_ADMOB_FAILED;
                        } else {
                            cancelYoadsTimer();
                            yoadsTimedOut = true;
                            what = MSG_YOADS_FAILED;
                        }
                        if (isFinal) {
                            notifyResult(false);
                        } else {
                            // A non-final timeout is turned into the source's failed message,
                            // which the handler then treats as a normal failure and so starts the
                            // fallback network.
                            sendAdMessage(what, isFinal, adSource);
                        }
                        break;
                }
            }
        };
        yoInterstitial = new YoInterstitialAd(this.context);
        admobInterstitial = new InterstitialAd(this.context);
    }

    public InterstitialAdManager(Context context) {
        this(context, DEFAULT_ID);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowEnabled(boolean enable) {
        this.showEnabled = enable;
    }

    public void setCallback(AdStateListener callback) {
        this.callback = callback;
    }

    private void notifyResult(boolean result) {
        if (callback != null) {
            callback.onAdFinish(result);
        }
    }

    private void notifyClosed() {
        if (callback != null) {
            callback.onAdClose();
        }
    }

    /**
     * Posting to the handler brings callbacks from the network SDKs and the timers onto the
     * handler's thread, where they are handled in order.
     */
    private void sendAdMessage(int what, boolean isLast, int adSource) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = isLast;
            msg.arg1 = adSource;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns the first non-null unit with status 0 and typeId equal to position, or null when the
     * list is null, empty or has no match.
     */
    private AdUnit findAdItem(ArrayList<AdUnit> units) {
        if (units != null && units.size() > 0) {
            AdUnit adUnit = null;

            for (AdUnit item : units) {
                if (item == null) {
                    continue;
                }
                if (item.getStatus() == 0 && item.getTypeId() == position) {
                    adUnit = item;
                    break;
                }
            }
            return adUnit;
        }
        return null;
    }

    private void loadAdmobInterstitial(final boolean isLastAd) {
        TagLogger.verbose("SKYWeather", "loadPreAdmobInterstitialAd, isFinal = " + isLastAd);
        // Ad units are fetched for this position each time AdMob is tried; a non-zero code or a
        // result that is not an ArrayList counts as an AdMob failure.
        AdApi.requestAdUnits(context, AdUnitProvider.getUnitKey(), position, 0,
                new AdApi.AdCallback() {
                    @Override
                    public void onResult(int resultCode, Object result) {
                        if (resultCode == 0 && result != null && result instanceof ArrayList) {
                            ArrayList<AdUnit> units = (ArrayList<AdUnit>) result;
                            AdUnit adUnit = findAdItem(units);
                            requestAdmob(adUnit, isLastAd);
                        } else {
                            sendAdMessage(MSG_ADMOB_FAILED, isLastAd, 0);
                        }
                    }
                });
    }

    /**
     * Loads the admob interstitial for the given unit; a missing unit counts as a failure.
     */
    private void requestAdmob(AdUnit adUnit, final boolean isFinal) {
        if (adUnit == null) {
            sendAdMessage(MSG_ADMOB_FAILED, isFinal, 0);
            return;
        }
        // Initialization uses the app id of the first unit seen, and the unit id set here stays
        // for the life of this manager.
        if (!mobileAdsInitialized) {
            mobileAdsInitialized = true;
            MobileAds.initialize(context, adUnit.getAppId());
            admobInterstitial.setAdUnitId(adUnit.getAdId());
        }

        // The listener is replaced on every request, so its callbacks carry this attempt's
        // isFinal.
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                TagLogger.verbose("SKYWeather", "onAdFailedToLoad, admob, errorCode = " + errorCode);
                cancelAdmobTimer();
                if (admobTimedOut) {
                    admobTimedOut = false;
                } else {
                    sendAdMessage(MSG_ADMOB_FAILED, isFinal, 0);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                TagLogger.verbose("SKYWeather", "onAdFailedToLoad, admob,");
                cancelAdmobTimer();
                if (admobTimedOut) {
                    admobTimedOut = false;
                } else {
                    sendAdMessage(MSG_AD_LOADED, isFinal, 0);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                TagLogger.verbose("SKYWeather", "onAdFailedToLoad, admob,");
                // Closing is reported through onAdClose, separately from the load result.
                notifyClosed();
            }
        });
        // The timer starts before loadAd, so a load that never answers still produces a result
        // after the configured timeout.
        startAdmobTimeout(isFinal, 0);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    private void loadYoInterstitial(final boolean isFinal) {
        // YoAds needs no unit lookup and loads straight away, with the same timer and flag
        // handling as AdMob but under source 1.
        yoInterstitial.setYoAdListener(new YoAdListener() {
            @Override
            public void onAdLoadSuccess(int adType) {
                TagLogger.verbose("SKYWeather", "onAdLoadSuccess, adType = " + adType);
                cancelYoadsTimer();
                if (yoadsTimedOut) {
                    yoadsTimedOut = false;
                } else {
                    sendAdMessage(MSG_AD_LOADED, isFinal, 1);
                }
            }

            @Override
            public void onAdLoadFailed(int adType, int errorCode) {
                TagLogger.verbose("SKYWeather", "onAdLoadFailed, adType = " + adType);
                cancelYoadsTimer();
                if (yoadsTimedOut) {
                    yoadsTimedOut = false;
                } else {
                    sendAdMessage(MSG_YOADS_FAILED, isFinal, 1);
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
                notifyClosed();
            }
        });
        startYoadsTimeout(isFinal, 1);
        yoInterstitial.loadInterstitialAd();
    }

    /**
     * get timeout seconds
     * @param name admob|yoads
     * @param platforms configured ad platforms
     * @return timeout of the matching platform, or 0
     */
    private long getValueForType(String name, ArrayList<AdConfig.AdPlatform> platforms) {
        // Returns the timeout of the first platform whose name matches, ignoring case and skipping
        // nulls; no match, an empty name or an empty list gives 0.
        if (platforms != null && platforms.size() > 0 && !TextUtils.isEmpty(name)) {
            long result = 0;
            for (AdConfig.AdPlatform item: platforms) {
                if (item == null) {
                    continue;
                }
                if(item.getName() != null && item.getName().equalsIgnoreCase(name)) {
                    result = item.getTimeout();
                    break;
                }
            }
            return result;
        }
        return 0;
    }

    /**
     * start load interstitial ad
     */
    public void loadAd() {
        TagLogger.verbose("SKYWeather", "loadAd, start.");
        AdApi.requestAdConfig(context, AdUnitProvider.getUnitKey(), position, 0,
                new AdApi.AdCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                // Anything other than an enabled config of adType 0 with at least one platform
                // ends at once with onAdFinish(false).
                if (resultCode == 0 && result != null && result instanceof AdConfig) {
                    AdConfig config = (AdConfig) result;
                    if (config.isEnabled() && config.getAdType() == 0 &&
                            config.getPlatforms() != null && config.getPlatforms().size() > 0) {
                        admobTimeoutSeconds = getValueForType(ADMOB_KEY, config.getPlatforms());
                        yoadsTimeoutSeconds = getValueForType(YOADS_KEY, config.getPlatforms());
                        // Only the first platform's name decides the order: "yoads" starts YoAds
                        // and any other name starts AdMob. With a single platform there is no
                        // fallback, so that attempt is final.
                        boolean isFirstYoads = config.getPlatforms().get(0).getName() != null && config.getPlatforms().get(0).getName().equalsIgnoreCase(YOADS_KEY);
                        boolean isFinal = config.getPlatforms().size() <= 1;
                        if (isFirstYoads) {
                            loadYoInterstitial(isFinal);
                        } else {
                            loadAdmobInterstitial(isFinal);
                        }
                    } else {
                        notifyResult(false);
                    }
                } else {
                    notifyResult(false);
                }
            }
        });
    }

    private void createAdmobTimer(final boolean isFinal, int adSource) {
        // Example: a timeout of 5 seconds gives 5000 ms and an interval of 5001 ms, longer than
        // the whole countdown. A timeout of 0 or less leaves the timer null, and the load then has
        // no time limit.
        long milli = admobTimeoutSeconds * 1000;
        if (milli <= 0) {
            return;
        }
        // Any earlier AdMob timer is cancelled first, so only one can fire.
        cancelAdmobTimer();
        admobTimer = new AdTimeoutTimer(milli, milli + 1, isFinal, adSource);
    }

    private void startAdmobTimeout(boolean isFinal, int adSource) {
        // The flag is cleared for the new attempt before the timer is created.
        admobTimedOut = false;
        createAdmobTimer(isFinal, adSource);
        if (admobTimer != null) {
            admobTimer.start();
        }
    }

    /**
     * The flag is reset only when a timer existed. A timeout with no timer never sets it anyway.
     * A timeout the timer has already posted is dropped, so a load that answered first wins.
     */
    private void cancelAdmobTimer() {
        if (admobTimer != null) {
            admobTimer.cancel();
            admobTimer = null;
            admobTimedOut = false;
            handler.removeMessages(MSG_TIMEOUT);
        }
    }

    /**
     * Mirrors createAdmobTimer for YoAds, using yoadsTimeoutSeconds.
     */
    private void createYoadsTimer(final boolean isFinal, int adSource) {
        long milli = yoadsTimeoutSeconds * 1000;
        if (milli <= 0) {
            return;
        }
        cancelYoadsTimer();
        yoadsTimer = new AdTimeoutTimer(milli, milli + 1, isFinal, adSource);
    }

    private void startYoadsTimeout(boolean isFinal, int adSource) {
        yoadsTimedOut = false;
        createYoadsTimer(isFinal, adSource);
        if (yoadsTimer != null) {
            yoadsTimer.start();
        }
    }

    private void cancelYoadsTimer() {
        if (yoadsTimer != null) {
            yoadsTimer.cancel();
            yoadsTimer = null;
            yoadsTimedOut = false;
            // This removes every pending timeout message, including one posted for AdMob.
            handler.removeMessages(MSG_TIMEOUT);
        }
    }

    /**
     * One-shot timer: ticks are ignored, and onFinish posts MSG_TIMEOUT carrying the attempt's
     * isFinal and source.
     */
    private class AdTimeoutTimer extends CountDownTimer {
        boolean isFinal;
        int adSource;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public AdTimeoutTimer(long millisInFuture, long countDownInterval, boolean isFinal,
                              int adSource) {
            super(millisInFuture, countDownInterval);
            this.isFinal = isFinal;
            this.adSource = adSource;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // nothing to do
        }

        @Override
        public void onFinish() {
            sendAdMessage(MSG_TIMEOUT, isFinal, adSource);
        }
    }
}
