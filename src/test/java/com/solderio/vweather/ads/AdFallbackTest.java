/*
 * Tests the fallback and timeout rules of the ad loaders, with ShadowAdApi standing in for AdApi.
 * answer sets the config and unit list that the shadow posts back on the main looper and resets
 * the count of unit requests. idle advances the looper clock, so every timeout runs in looper time
 * rather than wall time. AdSlotsTest.Finishes records each onAdFinish, so a test can require
 * exactly one result per load. ShadowAdRequester is active only in the one test that lists it and
 * serves a YoAdBean after a set delay.
 */
package com.solderio.vweather.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galviza.yogroup.yoads.YoAds;
import com.galviza.yogroup.yoads.formats.NativeAd;
import com.galviza.yogroup.yoads.http.HttpCallback;
import com.galviza.yogroup.yoads.model.YoAdBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The fallback and timeout rules of TsNativeAdLoader, TsBannerAd and InterstitialAdManager, fed
 * with chosen AdApi results. Admob (GMS offline) and the yoads stand-in then fail as they do in
 * the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdFallbackTest.ShadowAdApi.class)
public class AdFallbackTest {

    /** Answers as AdApi does (once, posted to the main thread), with the results a test sets. */
    @Implements(AdApi.class)
    public static class ShadowAdApi {
        /**
         * Static, because Robolectric creates the shadow itself while tests set the values; a null
         * config is answered with code -1.
         */
        static AdConfig config;
        static ArrayList<AdUnit> units;
        /**
         * Reset to 0 by answer and raised by each requestAdUnits call, so a test can tell whether
         * a fallback reached for units.
         */
        static int unitRequests;

        @Implementation
        protected static void requestAdConfig(Context c, String key, int location, int adType, AdApi.AdCallback cb) {
            // The answer is posted, not called directly, so it arrives after the loader's call
            // returns and only once the test idles the main looper.
            new Handler(Looper.getMainLooper()).post(() -> cb.onResult(config == null ? -1 : 0, config));
        }

        @Implementation
        protected static void requestAdUnits(Context c, String key, int location, int platform, AdApi.AdCallback cb) {
            unitRequests++;
            new Handler(Looper.getMainLooper()).post(() -> cb.onResult(0, units));
        }
    }

    /** A yoads ad server that serves one ad, after delay ms. */
    @Implements(className = "com.galviza.yogroup.yoads.http.AdRequester$Companion")
    public static class ShadowAdRequester {
        /**
         * Delay in milliseconds before the ad is served.
         */
        static long delay;

        @Implementation
        protected void requestAds(Context c, String channel, int adType, HttpCallback cb) {
            // postDelayed on the main looper means the ad arrives only after idle moves the clock
            // past the delay.
            new Handler(Looper.getMainLooper()).postDelayed(() -> cb.onHttpResult(0, new YoAdBean(), null), delay);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private static void answer(int adType, ArrayList<AdUnit> units, AdConfig.AdPlatform... platforms) {
        // The config is enabled, with the given ad type and the platforms in the order passed, and
        // the tests below vary that order.
        ShadowAdApi.config = new AdConfig(true, adType, new ArrayList<>(Arrays.asList(platforms)));
        ShadowAdApi.units = units;
        ShadowAdApi.unitRequests = 0;
    }

    private static ArrayList<AdUnit> units(String json) {
        // The anonymous TypeToken subclass keeps the generic ArrayList<AdUnit> type for Gson.
        return new Gson().fromJson(json, new TypeToken<ArrayList<AdUnit>>() { }.getType());
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private AdSlotsTest.Finishes loadNative() {
        AdSlotsTest.Finishes f = new AdSlotsTest.Finishes();
        TsNativeAdLoader loader = new TsNativeAdLoader(context);
        // Location 8 matches the locationId of the unit in the first test.
        loader.setAdLocation(8);
        loader.setOnTsContentNativeAdListener(ad -> { });
        loader.setStateListener(f);
        loader.loadNativeAd();
        return f;
    }

    @Test
    public void silentYoadsTimesOutAndFallsBackOnlyWhenAnotherPlatformIsListed() {
        // With no yoads channel the yoads loader never answers; only its timer ends the wait.
        YoAds.initSDK(context, "");
        ArrayList<AdUnit> adUnits = units("[{\"locationId\":8,\"adId\":\"ca-app-pub-0000000000000000/0000000000\","
                + "\"appId\":\"ca-app-pub-0000000000000000~0000000000\"}]");

        answer(2, adUnits, new AdConfig.AdPlatform("YoAds", 3), new AdConfig.AdPlatform("admob", 0));
        AdSlotsTest.Finishes f = loadNative();
        // After 2 s there is no unit request and no result yet, so the yoads wait is still
        // running.
        idle(2);
        assertEquals(0, ShadowAdApi.unitRequests);
        assertEquals(0, f.results.size());
        // After 4 s in all, the wait has ended and admob's single unit request has gone out.
        idle(2); // timer fired: admob loads the unit, and GMS fails offline
        assertEquals(1, ShadowAdApi.unitRequests);
        idle(10);
        // After 14 s of looper time, there is still just one failure.
        assertEquals(Collections.singletonList(false), f.results);

        // With yoads as the only platform, its timeout ends the load without any unit request.
        answer(2, adUnits, new AdConfig.AdPlatform("yoads", 3));
        f = loadNative();
        idle(10);
        assertEquals(0, ShadowAdApi.unitRequests);
        assertEquals(Collections.singletonList(false), f.results);
    }

    @Test
    public void aConfigWithNoPlatformEndsInOneFailure() {
        // A config with no platforms and no units.
        answer(2, null);
        AdSlotsTest.Finishes f = loadNative();
        AdSlotsTest.Finishes banner = new AdSlotsTest.Finishes();
        TsBannerAd bannerAd = new TsBannerAd(context);
        bannerAd.setOnTsAdListener(banner);
        bannerAd.loadAdConfig();
        // Both the native loader and the banner report one failure within 1 s.
        idle(1);
        assertEquals(Collections.singletonList(false), f.results);
        assertEquals(Collections.singletonList(false), banner.results);
    }

    @Test
    @Config(shadows = {ShadowAdApi.class, ShadowAdRequester.class})
    public void yoadsSuccessIsReportedOnceAndNotAfterItsTimeout() {
        YoAds.initSDK(context, "google");
        List<NativeAd> ads = new ArrayList<>();
        // Served at once: one success. Served after the 3 s timeout: only the timeout's failure.
        for (long delay : new long[] {0, 5000}) {
            answer(2, null, new AdConfig.AdPlatform("yoads", 3));
            ShadowAdRequester.delay = delay;
            AdSlotsTest.Finishes f = new AdSlotsTest.Finishes();
            TsNativeAdLoader loader = new TsNativeAdLoader(context);
            loader.setOnTsYoAdsNativeAdListener(ads::add);
            loader.setStateListener(f);
            loader.loadNativeAd();
            idle(10);
            // Success is reported only for delay 0; the late ad gets only the timeout's failure.
            assertEquals(Collections.singletonList(delay == 0), f.results);
        }
        // The yoads listener still got an ad from both loads, the late one included.
        assertEquals(2, ads.size());
    }

    @Test
    public void interstitialNeedsItsOwnAdTypeThenFallsBackOnce() {
        // Two units of typeId 0 that differ only in status, adId and appId.
        ArrayList<AdUnit> adUnits = units("[{\"typeId\":0,\"status\":1,\"adId\":\"off\"},"
                + "{\"typeId\":0,\"status\":0,\"adId\":\"ca-app-pub-0000000000000000/0000000000\","
                + "\"appId\":\"ca-app-pub-0000000000000000~0000000000\"}]");
        AdConfig.AdPlatform admob = new AdConfig.AdPlatform("admob", 5);
        AdConfig.AdPlatform yoads = new AdConfig.AdPlatform("yoads", 5);

        // A native config is not an interstitial one: nothing loads.
        answer(2, adUnits, admob, yoads);
        AdSlotsTest.Finishes f = new AdSlotsTest.Finishes();
        // One manager serves all three loads, and f.results is cleared between them.
        InterstitialAdManager manager = new InterstitialAdManager(context);
        manager.setCallback(f);
        manager.loadAd();
        idle(1);
        assertEquals(0, ShadowAdApi.unitRequests);
        assertEquals(Collections.singletonList(false), f.results);

        // admob's usable unit fails offline, yoads is tried once, then one failure.
        answer(0, adUnits, admob, yoads);
        f.results.clear();
        manager.loadAd();
        idle(12);
        // answer resets the counter, so 1 means one unit request during this load alone.
        assertEquals(1, ShadowAdApi.unitRequests);
        assertEquals(Collections.singletonList(false), f.results);

        // yoads first: its no-fill falls back to admob's units.
        answer(0, adUnits, yoads, admob);
        f.results.clear();
        manager.loadAd();
        idle(12);
        assertEquals(1, ShadowAdApi.unitRequests);
        assertEquals(Collections.singletonList(false), f.results);
    }
}
