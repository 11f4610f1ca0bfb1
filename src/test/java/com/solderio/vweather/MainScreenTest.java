/*
 * Exercises SplashActivity and MainActivity under Robolectric with StandInServer started before
 * each test. start builds each activity to resumed and records its controller, so closeActivities
 * can destroy every one and reset StartApplication.refreshOnResume. The launch test answers the
 * splash's permission requests in order, checks the started services, and follows the splash to
 * the main screen and its city selector. The other two tests drive the share popup and the offline
 * tip through tap, which clears SystemUtil's last click time so that a guarded click goes through.
 */
package com.solderio.vweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.solderio.vweather.effect.viewpager.TViewPager;
import com.solderio.vweather.ui.act.SelectCityActivity;
import com.solderio.vweather.ui.manager.MainManager;
import com.solderio.vweather.ui.service.StartService;
import com.solderio.vweather.ui.service.StoredWeather;
import com.solderio.vweather.util.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** The start, the share popup and the offline tip, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Controllers in start order; every one is paused, stopped and destroyed after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void server() {
        StandInServer.ensureStarted();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        StartApplication.refreshOnResume = false;
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** SystemUtil.isFastClick drops a guarded tap within 300 ms of the last one: this one comes long after. */
    private static void tap(View v) {
        // With the last click time set to 0, the gap to now is far beyond 300 ms; this depends on
        // the static field being named lastClickTime.
        ReflectionHelpers.setStaticField(SystemUtil.class, "lastClickTime", 0L);
        v.performClick();
    }

    @Test
    public void launchAsksPermissionsThenOpensMainWhichOpensTheSelectorAndClosesWhenBackedOut() throws Exception {
        final SplashActivity splash = start(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        List<String> asked = new ArrayList<>();
        // the user grants each permission dialog (the system's request activity answers the activity)
        for (Intent ask; (ask = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
            String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            asked.addAll(Arrays.asList(names));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            int[] granted = new int[names.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The result goes to the splash itself, carrying the names and one PERMISSION_GRANTED
            // per name.
            shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
        }
        // All five permissions were asked for, in exactly this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE), asked);
        // The grants leave refreshOnResume set, which closeActivities resets afterwards.
        assertTrue(StartApplication.refreshOnResume);
        // the start-up step starts StartService (beside the location client's own service)
        List<String> services = new ArrayList<>();
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            services.add(service.getComponent().getClassName());
        }
        assertTrue(services.contains(StartService.class.getName()));

        // the interstitial fails (the ad stand-in serves none), so the splash goes on to the main screen
        StoredWeather.waitFor("main screen", splash::isFinishing);
        // The permission intents were already taken by the loop above, so the next start is the
        // main screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = start(MainActivity.class, next);
        // With no stored city, MainActivity opens SelectCityActivity for a result under
        // MainManager.REQUEST_SELECT_CITY.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(MainManager.REQUEST_SELECT_CITY, open.requestCode);
        // Cancelling the selector with no city chosen makes MainActivity finish.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void sharePopupStartsTheTargetOrAsksToInstallWhatsApp() throws Exception {
        // One stored city, so the pager gets exactly one page titled Beijing.
        StoredWeather.add("520137", "Beijing");
        final MainActivity main = start(MainActivity.class, null);
        StoredWeather.waitFor("city page", () -> ((TViewPager) main.findViewById(R.id.view_pager)).getPagerCount() == 1);
        assertEquals("Beijing", ((TextView) main.findViewById(R.id.act_title_text)).getText().toString());

        tap(main.findViewById(R.id.act_title_right_icon0));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        // This target app is not installed here, so a toast asks the user to install it and the
        // popup stays open.
        popup.findViewById(R.id.share_whatapp).performClick();
        assertEquals(main.getString(R.string.en_install_whatsapp_first), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());

        // This target closes the popup and starts an ACTION_SEND intent of type text/plain aimed
        // at one package.
        popup.findViewById(R.id.share_twitter).performClick();
        assertFalse(popup.isShowing());
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("com.twitter.android", sent.getPackage());
        // The shared text carries id= followed by the app's own package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + main.getPackageName()));
    }

    @Test
    public void offlineTipShowsOnConnectivityChangeAndOpensWifiSettings() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(main).getNextStartedActivityForResult(); // the city selector (no city yet)
        final View tip = main.findViewById(R.id.network_tip);
        assertEquals(View.GONE, tip.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; the broadcast below tells the activity that
        // connectivity changed.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StoredWeather.waitFor("network tip", () -> tip.getVisibility() == View.VISIBLE);

        // Tapping the tip starts the Wi-Fi settings screen.
        tap(tip);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
    }
}
