/*
 * Shows one of the app's own web pages in a WebWidget, under a title bar that follows the page
 * title. onCreate takes the address from the "url" extra, or from a "source" parameter, which
 * overrides it. It records a page view, then rejects any non-network address or any host outside
 * OWN_HOSTS. loadUrl makes sure the phone identifiers in StartApplication are filled, asking for
 * READ_PHONE_STATE if needed. It then loads the address with buildUrl's query appended. This
 * class's finish starts MainActivity or SplashActivity first; paths that call super.finish
 * directly skip that.
 */
package com.solderio.vweather.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.solderio.vweather.BaseActivity;
import com.solderio.vweather.MainActivity;
import com.solderio.vweather.R;
import com.solderio.vweather.SplashActivity;
import com.solderio.vweather.StartApplication;
import com.solderio.vweather.util.SystemUtil;
import com.solderio.vweather.ui.manager.PointTracker;
import com.solderio.vweather.ui.model.ClickableListItem;
import com.solderio.vweather.ui.view.act.ActTitleView;

import org.peldelin.common.log.TagLogger;
import org.peldelin.common.permission.PermissionHandler;
import org.peldelin.webview.WebWidget;

import java.util.Arrays;
import java.util.List;

public class WebViewUI extends BaseActivity implements View.OnClickListener, WebWidget.UpdateTitleListener
{
    private WebWidget webWidget;

    private ActTitleView titleView;

    /**
     * Created in onCreate before loadUrl, because loadUrl may use it at once and
     * onRequestPermissionsResult forwards results to it.
     */
    private PermissionHandler permissionRequester;

    private ClickableListItem actTitle;

    /**
     * The hosts of the app's own pages (NewsView, the news notification). buildUrl appends the
     * phone info to the address, so a page on any other host is not opened.
     */
    private static final List<String> OWN_HOSTS = Arrays.asList("portal.example", "news.example");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_ui);
        webWidget = findViewById(R.id.web_widget);
        titleView = findViewById(R.id.act_title_view);
        // Built once per instance and reused by onUpdateTitle, which only replaces its title text.
        if (actTitle == null) {
            actTitle = buildTitleConfig();
        }
        titleView.setActTitle(actTitle);
        titleView.clear();


        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String url = intent.getStringExtra("url");
        String clickType = intent.getStringExtra("CLICK_TYPE");
        String action = intent.getAction();
        // Stay empty when no "source" value arrives, and the "url" extra is then used unchanged. A
        // null from getQueryParameter or getStringExtra is also treated as empty below.
        String homeClickType = "";
        String homeUrl = "";
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                homeClickType = uri.getQueryParameter("type");
                homeUrl = uri.getQueryParameter("source");
            }
        } else {
            homeClickType = intent.getStringExtra("type");
            homeUrl = intent.getStringExtra("source");
        }
        if (!TextUtils.isEmpty(homeUrl)) {
            url = homeUrl;
            clickType = "push_sdk";
        }

        if (!TextUtils.isEmpty(clickType)) {
            PointTracker.getInstance().recordPageView(clickType);
        }

        TagLogger.verbose(this.getClass().getSimpleName(), "url = " + url);
        if (!URLUtil.isNetworkUrl(url) || !OWN_HOSTS.contains(Uri.parse(url).getHost())) {
            finish();
            return;
        }

        // Registered before loading so that title changes from the first page reach onUpdateTitle.
        webWidget.setUpdateTitleListener(this);
        permissionRequester = new PermissionHandler();
        loadUrl(url);
    }

    private void loadUrl(final String url)
    {
        // onCreate has already rejected null, but this guard closes via super.finish, which skips
        // launchHome.
        if (url == null) {
            super.finish();
            return;
        }

        // An empty imei means the identifiers are not yet collected. Loading then waits for the
        // permission answer, and a denial closes the page without launchHome.
        if (TextUtils.isEmpty(StartApplication.imei)) {
            permissionRequester.request(this, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionHandler.PermissionCallback() {
                @Override
                public void onGranted() {
                    collectPhoneInfo(WebViewUI.this);

                    webWidget.loadUrl(buildUrl(url));
                }

                @Override
                public void onDenied(boolean isAlwaysDeny, String reply) {
                    WebViewUI.super.finish();
                }
            });
            return;
        }

        // When imei is already set, collectPhoneInfo returns immediately and the stored values are
        // used.
        collectPhoneInfo(this);

        webWidget.loadUrl(buildUrl(url));
    }

    private String buildUrl(String url){
        return url + (url.contains("?") ? "&" : "?") + "channel=google&brand=" + android.os.Build.BRAND + "&time=" + System.currentTimeMillis()
                + "&curClientVersionName=1.3.0&curClientVersionCode=30&countryCode=" + StartApplication.countryCode
                + "&imei=" + StartApplication.imei + "&imsi=" + StartApplication.imsi + "&packageName=com.example.forecastapp";
    }

    @SuppressLint("HardwareIds")
    public static void collectPhoneInfo(Context context){
        // The values are held in static fields, so once imei is non-empty they are not read again
        // in this process.
        if (!TextUtils.isEmpty(StartApplication.imei)) return;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);

        // Stops only on API 23 and later, where READ_PHONE_STATE is a runtime permission. Earlier
        // levels grant it at install time.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }

        if (tm != null) {
            StartApplication.imsi = tm.getSubscriberId();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                StartApplication.imei = tm.getImei();
            } else {
                StartApplication.imei = tm.getDeviceId();
            }

            // Uses the SIM's country code when present, otherwise the network's.
            StartApplication.countryCode = tm.getSimCountryIso();
            if (TextUtils.isEmpty(StartApplication.countryCode)) {
                StartApplication.countryCode = tm.getNetworkCountryIso();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (webWidget != null) {
            webWidget.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (permissionRequester != null) {
            permissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    private ClickableListItem buildTitleConfig()
    {
        ClickableListItem item = new ClickableListItem();
        item.title = getResources().getString(R.string.hot_news);
        item.leftIconResId = R.drawable.act_back_selector;
        item.clickListener = this;
        item.rightIcon0ResId = R.drawable.web_close_selector;
        return item;
    }

    @Override
    public void onBackPressed()
    {
        // The back press is consumed and nothing else happens here unless the widget reports it
        // should exit.
        if (webWidget.shouldExitOnBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onUpdateTitle(String title)
    {
        // Title updates that arrive before the title bar is found are dropped.
        if (titleView == null) {
            return;
        }

        if (actTitle == null) {
            actTitle = buildTitleConfig();
        }

        actTitle.title = title;
        titleView.setActTitle(actTitle);
    }

    @Override
    public void onClick(View v)
    {
        // The left layout behaves like the back key. The right close icon goes through this
        // class's finish and so through launchHome. Both do nothing when SystemUtil.isFastClick()
        // returns true.
        switch (v.getId()) {
            case R.id.act_title_left_layout:
                if (SystemUtil.isFastClick()) {
                    return;
                }
                onBackPressed();
                break;
            case R.id.act_title_right_icon0:
                if (SystemUtil.isFastClick()) {
                    return;
                }

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Starts the next screen before this activity closes.
        launchHome();
        super.finish();
    }

    private boolean hasPermission(Context context, String permission) {
        boolean permission_granted = false;
        // Checks against this application's own package through PackageManager.
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            permission_granted = true;
        }
        return permission_granted;
    }

    private boolean hasAllPermissions() {
        // Returns true only when all three permissions are granted.
        return hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                && hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                && hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void launchHome() {
        // With every permission present, MainActivity starts with NeedInitSDK set to true.
        // Otherwise SplashActivity starts.
        if (hasAllPermissions()) { // 权限已经申请
            Intent i = new Intent(WebViewUI.this, MainActivity.class);
            i.putExtra("NeedInitSDK", true);
            startActivity(i);
        } else {
            Intent i = new Intent(WebViewUI.this, SplashActivity.class);
            startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
