/*
 * Runs every ad slot against StandInServer and checks the outcomes. Three banner locations, two
 * native locations and one interstitial load together, and each must report exactly one failed
 * onAdFinish, with no later report even after 12 more seconds of looper time, and leave its banner
 * empty. Further tests call AdApi directly to check that it answers once on the main thread, bind
 * a hand-built yoads NativeAd through NativeAdBinder, and check the network type name. Finishes is
 * also used by AdFallbackTest.
 */
package com.solderio.vweather.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviza.yogroup.yoads.core.YoAdListener;
import com.galviza.yogroup.yoads.core.YoNativeAdView;
import com.galviza.yogroup.yoads.formats.Image;
import com.galviza.yogroup.yoads.formats.NativeAd;
import com.solderio.vweather.R;
import com.solderio.vweather.ui.manager.NativeAdBinder;
import com.solderio.vweather.ui.service.StoredWeather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** The ad slots against the stand-in servers, which serve no ads. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    /** Records every onAdFinish. */
    static class Finishes implements AdStateListener {
        /**
         * Results are a list rather than a flag, so a second report for the same load shows up as
         * a second entry.
         */
        final List<Boolean> results = new ArrayList<>();

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdFinish(boolean isSuccess) {
            results.add(isSuccess);
        }
    }

    private Context context;

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void everySlotEndsInOneFailureAndLeavesItsBannerEmpty() throws Exception {
        final List<Finishes> all = new ArrayList<>();
        List<TsBannerAd> banners = new ArrayList<>();
        // Banner locations 3, 4 and 5, then native locations 8 and 9 below.
        for (int location : new int[] {3, 4, 5}) {
            Finishes f = new Finishes();
            TsBannerAd banner = new TsBannerAd(context);
            banner.setTsBannerLocation(location);
            banner.setOnTsAdListener(f);
            banner.loadAdConfig();
            banners.add(banner);
            all.add(f);
        }
        for (int location : new int[] {8, 9}) {
            Finishes f = new Finishes();
            TsNativeAdLoader loader = new TsNativeAdLoader(context);
            loader.setAdLocation(location);
            loader.setOnTsAppInstallNativeAdListener(ad -> { });
            loader.setStateListener(f);
            loader.loadNativeAd();
            all.add(f);
        }
        Finishes interstitial = new Finishes();
        InterstitialAdManager manager = new InterstitialAdManager(context);
        manager.setCallback(interstitial);
        manager.loadAd();
        all.add(interstitial);

        // Polls until every slot has at least one result.
        StoredWeather.waitFor("every ad slot's result", () -> {
            for (Finishes f : all) {
                if (f.results.isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        // Past every platform timeout: no second report may come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        for (Finishes f : all) {
            assertEquals(Collections.singletonList(false), f.results);
        }
        for (TsBannerAd banner : banners) {
            // A failed banner adds no child view.
            assertEquals(0, banner.getChildCount());
        }
    }

    @Test
    public void adApiAnswersOnceOnTheMainThread() throws Exception {
        final List<Object[]> answers = new ArrayList<>();
        // Records the result code, the result and whether the callback ran on the main looper.
        AdApi.AdCallback record = (code, result) ->
                answers.add(new Object[] {code, result, Looper.myLooper() == Looper.getMainLooper()});
        AdApi.requestAdConfig(context, AdUnitProvider.getUnitKey(), 0, 0, record);
        AdApi.requestAdUnits(context, AdUnitProvider.getChannel(), 8, 0, record);
        StoredWeather.waitFor("both answers", () -> answers.size() >= 2);
        // The sleep gives a duplicate answer time to arrive, and idle then runs anything posted,
        // so an extra answer would make the count 3.
        Thread.sleep(200); // room for a second answer, which must not come
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, answers.size());
        for (Object[] answer : answers) {
            assertEquals(0, answer[0]);
            assertEquals(true, answer[2]);
            // The config answer must be enabled, with ad type 0 and at least one platform, while
            // the unit answer must be an empty list.
            if (answer[1] instanceof AdConfig) {
                AdConfig config = (AdConfig) answer[1];
                assertTrue(config.isEnabled() && config.getAdType() == 0 && !config.getPlatforms().isEmpty());
            } else {
                assertTrue(((ArrayList<?>) answer[1]).isEmpty());
            }
        }
    }

    @Test
    public void yoadsNativeAdBindsIntoItsLayout() {
        List<Integer> closed = new ArrayList<>();
        List<Image> images = new ArrayList<>();
        images.add(new Image("http://cdn.yoads.example/cover.png"));
        NativeAd ad = new NativeAd.Builder()
                .setAdName("rain-boots")
                .setHeadline("Rain boots")
                .setBody("Dry feet all week")
                .setCallToAction("Visit")
                .setAdJumpUrl("http://shop.yoads.example/boots")
                .setIcon(new Image("http://cdn.yoads.example/icon.png"))
                .setImages(images)
                .setListener(new YoAdListener() {
                    @Override public void onAdLoadSuccess(int adType) { }
                    @Override public void onAdLoadFailed(int adType, int errorCode) { }
                    @Override public void onAdOpened(int adType) { }
                    @Override public void onAdClick(int adType) { }
                    @Override public void onAdClose(int adType) {
                        closed.add(adType);
                    }
                })
                .build();

        YoNativeAdView adView = (YoNativeAdView) View.inflate(context, R.layout.ad_app_install_yoads, null);
        // Child count before binding, to measure what binding adds.
        int children = adView.getChildCount();
        NativeAdBinder.bindYoNativeAd(ad, adView);
        // A second ad view shown at the same time keeps its asset views apart from the first's.
        NativeAdBinder.bindYoNativeAd(ad, (YoNativeAdView) View.inflate(context, R.layout.ad_app_install_yoads, null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Rain boots", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("Dry feet all week", ((TextView) adView.getBodyView()).getText().toString());
        assertEquals("Visit", ((Button) adView.getCallToActionView()).getText().toString());
        // The image view is the layout's own view with this id, not a new one.
        assertTrue(adView.getImageView() == adView.findViewById(R.id.yoads_ad_install_image));
        // setNativeAd adds the "ADS" tag and the close button; the close hides the ad.
        assertEquals(children + 2, adView.getChildCount());
        ((ImageView) adView.getChildAt(adView.getChildCount() - 1)).performClick();
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(Collections.singletonList(2), closed);
    }

    @Test
    public void aConnectedMobileNetworkOfANewerRadioIsNamedOnADeviceWithoutWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network with an NR subtype is the active network, and no Wi-Fi
        // network info is present.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // DeviceUtils and NetworkUtils both name this network "4G".
        assertEquals("4G", DeviceUtils.getNetworkType(context));
        assertEquals("4G", NetworkUtils.Companion.getNetTypeName(context));
    }
}
