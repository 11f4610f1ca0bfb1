/*
 * Robolectric tests of WebViewUI, the page that a NewsView click and the news notification open.
 * Each test starts the activity from an intent through open(), which takes it through setup. The
 * helpers then find the WebView inside web_widget and read the URL it last loaded from its shadow.
 * Chrome-client callbacks and permission results are fed in by hand, and the tests check what
 * loads, what finishes and what starts next. setUp clears the StartApplication phone fields, so a
 * value found there was written during the current test.
 */
package com.solderio.vweather.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.TextView;

import com.solderio.vweather.MainActivity;
import com.solderio.vweather.R;
import com.solderio.vweather.StartApplication;
import com.solderio.vweather.ui.receiver.NotiReceiver;
import com.solderio.vweather.ui.view.news.NewsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 12: news link / news notification → WebViewUI (WebWidget, PermissionHandler, title bar). */
@RunWith(RobolectricTestRunner.class)
public class WebViewUITest {
    /**
     * WebViewUI asks for this permission before it loads anything, so tests that expect a page
     * grant it first; the denial test leaves it out.
     */
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StartApplication.imei = null;
        StartApplication.imsi = null;
        StartApplication.countryCode = null;
    }

    @Test
    public void newsLinkAndNewsNotification_openThePageWithItsParameters() {
        // The grant comes before the activity opens, so no permission request interrupts the load.
        shadowOf(app).grantPermissions(PHONE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("860000000000001");
        shadowOf(tm).setSimCountryIso("de");

        // Robolectric only records the started intent, and getNextStartedActivity pops it. open()
        // then launches it for real.
        new NewsView(app).performClick();
        Intent fromNews = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewUI.class.getName(), fromNews.getComponent().getClassName());
        String url = loadedUrl(open(fromNews));
        assertTrue(url, url.startsWith("http://portal.example?channel=google&brand="));
        assertTrue(url, url.contains("&countryCode=de&imei=860000000000001&imsi="));
        // the phone info lands in the fields BaseParam sends with every API call
        assertEquals("860000000000001", StartApplication.imei);

        NotiReceiver.showNewsNoti(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this being the only notification this test posts.
        Notification news = shadowOf(nm).getAllNotifications().get(0);
        // The shadow of the content PendingIntent gives back the Intent it wraps, so the
        // notification's target can be checked without sending it.
        Intent fromNoti = shadowOf(news.contentIntent).getSavedIntent();
        assertEquals(WebViewUI.class.getName(), fromNoti.getComponent().getClassName());
        assertEquals("notice_news", fromNoti.getStringExtra("CLICK_TYPE"));
        assertTrue(loadedUrl(open(fromNoti)).startsWith("http://news.example?channel=google"));
    }

    @Test
    public void pageOnAnotherHost_isNotOpenedWithThePhoneInfo() {
        shadowOf(app).grantPermissions(PHONE);
        // The extra here is "source" with another host, not "url". The expected result is that
        // nothing is loaded and the activity finishes.
        WebViewUI ui = open(new Intent(app, WebViewUI.class).putExtra("source", "http://tracker.example/page"));
        assertNull(loadedUrl(ui));
        assertTrue(ui.isFinishing());
    }

    @Test
    public void pageTitleReachesTitleBar_closeButtonGoesToMainScreen() {
        shadowOf(app).grantPermissions(PHONE);
        WebViewUI ui = open(newsIntent());
        WebView web = webView(ui);

        // This calls the chrome client's title callback directly, standing in for the WebView
        // reporting a page title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Storm warning for the coast");
        // shows() searches the whole title view tree, so the check holds whether the text sits in
        // act_title_view itself or in a visible child of it.
        assertTrue(shows(ui.findViewById(R.id.act_title_view), "Storm warning for the coast"));

        ui.findViewById(R.id.act_title_right_icon0).performClick();
        assertTrue(ui.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("NeedInitSDK", false));
    }

    @Test
    public void backWalksHistoryThenCloses() {
        shadowOf(app).grantPermissions(PHONE);
        WebViewUI ui = open(newsIntent());
        WebView web = webView(ui);
        String first = loadedUrl(ui);
        // The shadow history gets two entries, so the first back press has one entry to return to.
        shadowOf(web).pushEntryToHistory(first); // the news page, then a story the user tapped
        shadowOf(web).pushEntryToHistory("http://portal.example/story/1");

        ui.onBackPressed();
        assertFalse(ui.isFinishing());
        assertEquals(first, web.getUrl());

        // (Robolectric's onBackPressed finishes without calling WebViewUI.finish(); the close
        // button above shows where finish() leads)
        ui.onBackPressed();
        // With a single history entry left, the second back press closes the page.
        assertTrue(ui.isFinishing());
    }

    @Test
    public void withoutPhoneState_askForIt_denialClosesThePage() {
        WebViewUI ui = open(newsIntent());
        ShadowActivity.PermissionsRequest request = shadowOf(ui).getLastRequestedPermission();
        assertEquals(PHONE, request.requestedPermissions[0]);
        assertNull(loadedUrl(ui));
        shadowOf(app).getNextStartedActivity(); // the system permission dialog

        ui.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ui.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity()); // closed without going home
    }

    @Test
    public void pageGeolocationPrompt_completedOnlyByTheWidgetsOwnResult() {
        shadowOf(app).grantPermissions(PHONE);
        WebViewUI ui = open(newsIntent());
        WebView web = webView(ui);
        // The array holds a value the lambda can write. null means the callback has not run yet.
        final Boolean[] allowed = {null};
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[0] = allow;
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://portal.example", callback);
        ShadowActivity.PermissionsRequest request = shadowOf(ui).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        int[] ok = {PackageManager.PERMISSION_GRANTED};
        ui.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, ok);
        assertNull(allowed[0]);
        ui.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, ok);
        assertEquals(Boolean.TRUE, allowed[0]);
        assertFalse(ui.isFinishing());
    }

    private Intent newsIntent() {
        // portal.example is the host the page accepts. The first test shows its URL gaining the
        // channel and phone parameters.
        return new Intent(app, WebViewUI.class).putExtra("url", "http://portal.example");
    }

    private static WebViewUI open(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views and WebView exist on return.
        return Robolectric.buildActivity(WebViewUI.class, intent).setup().get();
    }

    private static WebView webView(WebViewUI ui) {
        // The first WebView child of web_widget is returned. If there is none, an AssertionError
        // fails the test.
        ViewGroup widget = ui.findViewById(R.id.web_widget);
        for (int i = 0; i < widget.getChildCount(); i++) {
            if (widget.getChildAt(i) instanceof WebView) {
                return (WebView) widget.getChildAt(i);
            }
        }
        throw new AssertionError("no WebView in web_widget");
    }

    private static String loadedUrl(WebViewUI ui) {
        // The shadow gives null while loadUrl has never been called, which is what the no-load
        // assertions rely on.
        return shadowOf(webView(ui)).getLastLoadedUrl();
    }

    /**
     * This is a depth-first search of the view tree. isShown() also requires every ancestor to be
     * visible. contentEquals compares the CharSequence text, so a styled title still matches.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
