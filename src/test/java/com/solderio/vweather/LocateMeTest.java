/*
 * Tests MainActivity's locate-me flow under Robolectric. setUp starts StandInServer, grants coarse
 * and fine location, sets StartApplication.refreshOnResume and registers one recorder for event
 * types 1001, 1011, 1012 and 1013, and tearDown undoes each of these, destroys any started
 * activity and destroys the LocationManager singleton. The tests read the singleton's private
 * client and locationListener fields by reflection, hand AMapLocation results to listeners
 * directly, and then wait on the pager, the title and the locating indicator. count tallies how
 * often a type reached the recorder.
 */
package com.solderio.vweather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.solderio.vweather.effect.viewpager.TViewPager;
import com.solderio.vweather.sdk.location.LocationManager;
import com.solderio.vweather.ui.callback.DataListener;
import com.solderio.vweather.ui.callback.ListenerRegistry;
import com.solderio.vweather.ui.manager.WeatherManager;
import com.solderio.vweather.ui.model.CityCurWeather;
import com.solderio.vweather.ui.service.StoredWeather;
import com.solderio.vweather.ui.view.location.LocProView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** Locate me: a fix becomes the located city's page; a failed fix ends the locating indicator. */
@RunWith(RobolectricTestRunner.class)
public class LocateMeTest {
    /**
     * Every access locks the list itself, both in the recorder and in count.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Only the event type is kept; the data argument is dropped.
     */
    private final DataListener recorder = (type, data) -> {
        synchronized (events) {
            events.add(type);
        }
    };
    /**
     * Set by startMain; it stays null in the test that never starts MainActivity, which is why
     * tearDown checks it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // as the splash leaves it once location permission is granted
        StartApplication.refreshOnResume = true;
        // tearDown must unregister this same recorder instance for the same four types.
        for (int type : new int[]{1001, 1011, 1012, 1013}) {
            ListenerRegistry.getInstance().register(type, recorder);
        }
    }

    @After
    public void tearDown() {
        for (int type : new int[]{1001, 1011, 1012, 1013}) {
            ListenerRegistry.getInstance().unregister(type, recorder);
        }
        if (controller != null) {
            // Winds the activity down in the platform order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
        // LocationManager is reached through getInstance, so without this its state would carry
        // into the next test.
        LocationManager.getInstance().destroy();
        StartApplication.refreshOnResume = false;
    }

    /**
     * Linear count over the recorded types; with events [1001, 1012, 1001], count(1001) returns 2.
     */
    private int count(int type) {
        synchronized (events) {
            int n = 0;
            for (int t : events) {
                n += t == type ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * setup drives the activity to resumed; the controller is kept for tearDown.
     */
    private MainActivity startMain(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Reads a private field of the LocationManager singleton by name; a renamed field throws
     * NoSuchFieldException and fails the test.
     */
    private static Object locationField(String name) throws Exception {
        Field f = LocationManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(LocationManager.getInstance());
    }

    /** The listeners the AMap 5.5.0 client holds: its manager's list, filled on its looper. */
    private static List<AMapLocationListener> heldListeners(AMapLocationClient client) {
        List<AMapLocationListener> held = ReflectionHelpers.getField(ReflectionHelpers.getField(client, "b"), "e");
        // Returns a copy, so the loop over it is not affected by later changes to the held list;
        // null becomes an empty list.
        return held == null ? Collections.<AMapLocationListener>emptyList() : new ArrayList<>(held);
    }

    private static TViewPager pager(MainActivity main) {
        return (TViewPager) main.findViewById(R.id.view_pager);
    }

    @Test
    public void fixSavesTheLocatedCityFetchesItsWeatherAndShowsItsPageOnce() throws Exception {
        // With one stored city before start, the pager begins with one page and the located city
        // becomes page index 1.
        StoredWeather.add("520174", "Berlin");
        // the start-up step, as the splash runs it with location granted
        final MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("NeedInitSDK", true));
        StoredWeather.waitFor("Berlin page", () -> pager(main).getPagerCount() == 1);
        final AMapLocationClient client = (AMapLocationClient) locationField("client");
        assertTrue(client.isStarted());
        final Object appListener = locationField("locationListener");
        // A fix handed over before the client holds the app's listener would reach no one, so the
        // test waits for it first.
        StoredWeather.waitFor("the app's listener held by the client", () -> heldListeners(client).contains(appListener));

        // Error code 0 marks this result as a fix, in contrast to the
        // ERROR_CODE_FAILURE_NOWIFIANDAP result used in the last test.
        AMapLocation fix = new AMapLocation("lbs");
        fix.setErrorCode(0);
        fix.setLatitude(39.90);
        fix.setLongitude(116.41);
        fix.setCountry("China");
        fix.setProvince("Beijing");
        fix.setCity("Beijing");
        // the device's fix, handed to the listeners the client holds
        for (AMapLocationListener held : heldListeners(client)) {
            held.onLocationChanged(fix);
        }

        StoredWeather.waitFor("located page", () -> pager(main).getPagerCount() == 2);
        StoredWeather.waitFor("title of the located page",
                () -> "Beijing".equals(((TextView) main.findViewById(R.id.act_title_text)).getText().toString()));
        // The pager has moved to the located page, index 1, right after the stored Berlin page.
        assertEquals(1, pager(main).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.act_title_location).getVisibility());

        // Index 1 of the weather list is the located city, which must have type 0 and both hourly
        // and daily data fetched.
        CityCurWeather located = WeatherManager.getInstance().getCurrentWeatherList().get(1);
        assertEquals(0, located.getType());
        assertEquals("Beijing", located.getCityName());
        assertFalse(WeatherManager.getInstance().getWeatherHours(located.getCityId()).isEmpty());
        assertFalse(WeatherManager.getInstance().getWeatherDays(located.getCityId()).isEmpty());
        assertFalse(StartApplication.refreshOnResume);

        // no rebuild loop: the pager's own 1001 does not start another rebuild
        int settled = count(1001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(settled, count(1001));
        assertEquals(0, count(1012) + count(1013));
    }

    @Test
    public void locatingCircleFillsItsPaddedArea() {
        // A 12×6 view with horizontal padding 2 and vertical padding 1.
        LocProView circle = new LocProView(RuntimeEnvironment.getApplication());
        circle.setPadding(2, 1, 2, 1);
        circle.layout(0, 0, 12, 6);
        final float[] oval = new float[4];
        // A Canvas subclass that only captures the arguments passed to drawOval.
        circle.draw(new Canvas() {
            @Override
            public void drawOval(float left, float top, float right, float bottom, Paint paint) {
                oval[0] = left;
                oval[1] = top;
                oval[2] = right;
                oval[3] = bottom;
            }
        });
        // The oval spans the padded area: left 2, top 1, right 12 − 2 = 10, bottom 6 − 1 = 5.
        assertArrayEquals(new float[]{2, 1, 10, 5}, oval, 0f);
    }

    /** CurWeatherCard times the minimum with System.currentTimeMillis: instrumented, it reads the looper clock. */
    @Test
    @Config(instrumentedPackages = "com.solderio.vweather.ui.head")
    public void failedFixHidesTheLocatingIndicatorAfterItsThreeSecondMinimum() throws Exception {
        StoredWeather.locate("Beijing", 39.90, 116.41);

        // Unlike the first test, the intent is null, so no NeedInitSDK extra is passed.
        final MainActivity main = startMain(null);
        StoredWeather.waitFor("located page", () -> pager(main).getPageView(0) != null);
        final View indicator = pager(main).getPageView(0).findViewById(R.id.loc_layout);
        StoredWeather.waitFor("locating indicator", () -> indicator.getVisibility() == View.VISIBLE);
        assertTrue(((AMapLocationClient) locationField("client")).isStarted());

        // no AMap servers here: the client answers with a failure, handed over as it would be
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
        ((AMapLocationListener) locationField("locationListener")).onLocationChanged(failed);
        // The listener is called on the test thread, so the 1012 event is already counted when the
        // call returns.
        assertEquals(1, count(1012));
        // Idling runs posted work without moving the clock, so the three-second minimum has not
        // yet passed and the indicator stays.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // Advancing the looper clock by 3 s passes the minimum and the indicator is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, indicator.getVisibility());
    }
}
