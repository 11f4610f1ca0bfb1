/*
 * Wraps one WebView, created in code and filling the layout, with JavaScript, DOM storage and
 * geolocation turned on. A plain WebViewClient keeps links in the same view, and the chrome client
 * forwards page titles to the listener and routes geolocation prompts through requestGeolocation.
 * When the location permission is missing, the origin and callback are stored and the system
 * request is started on the hosting activity, which must pass its permission result to
 * onRequestPermissionsResult so the page gets its answer.
 */
package org.peldelin.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.peldelin.common.log.TagLogger;

/**
 * A WebView that keeps navigation inside and passes the page title to the UpdateTitleListener.
 */
public class WebWidget extends FrameLayout {
    private static final String TAG = "WebWidget";
    /**
     * A request code of its own keeps these results apart from PermissionHandler's requests.
     */
    private static final int REQUEST_CODE_GEOLOCATION = 0x7A2;

    private WebView webView;
    /**
     * May stay null; titles that arrive then are dropped.
     */
    private UpdateTitleListener updateTitleListener;

    /**
     * Set only while a system permission request is open, and cleared once it is answered.
     */
    private String pendingGeoOrigin;
    private GeolocationPermissions.Callback pendingGeoCallback;

    public interface UpdateTitleListener {
        void onUpdateTitle(String title);
    }

    public WebWidget(Context context) {
        super(context);
        init(context);
    }

    public WebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        // Without a WebViewClient, clicked links would leave for an outside browser; the default
        // one keeps them in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (updateTitleListener != null) {
                    updateTitleListener.onUpdateTitle(title);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                requestGeolocation(origin, callback);
            }
        });
    }

    public void loadUrl(String url) {
        TagLogger.verbose(TAG, "load " + url);
        webView.loadUrl(url);
    }

    public void setUpdateTitleListener(UpdateTitleListener listener) {
        updateTitleListener = listener;
    }

    /**
     * Goes one page back when the WebView has history and returns false; returns true when there
     * is nothing to go back to, so the caller may close.
     */
    public boolean shouldExitOnBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    /**
     * Completes the geolocation request this widget started; results for other request codes
     * belong to someone else and are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_GEOLOCATION || pendingGeoCallback == null) {
            return;
        }
        // An empty result array, as from a cancelled dialog, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // The final false tells WebView not to remember the answer, so the page is asked again
        // next time.
        pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
        // Cleared after the call, so a second result with the same code finds nothing pending and
        // returns.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

    private void requestGeolocation(String origin, GeolocationPermissions.Callback callback) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            callback.invoke(origin, true, false);
            return;
        }
        pendingGeoOrigin = origin;
        // A second prompt before the first is answered replaces the stored pair, and the earlier
        // callback is not invoked.
        pendingGeoCallback = callback;
        // The cast needs the widget to have been created with an Activity context; any other
        // context throws ClassCastException here.
        ActivityCompat.requestPermissions((Activity) getContext(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_GEOLOCATION);
    }
}
