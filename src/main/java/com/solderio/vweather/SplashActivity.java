package com.solderio.vweather;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.solderio.vweather.ads.AdStateListener;
import com.solderio.vweather.ads.InterstitialAdManager;
import com.solderio.vweather.ads.PermissionHelper;
import com.solderio.vweather.sdk.location.LocationManager;
import com.solderio.vweather.ui.manager.PointTracker;
import com.solderio.vweather.ui.service.StartService;
import com.solderio.vweather.webview.WebViewUI;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: asks for the permissions the app uses (a denial does not block), runs the
 * start-up step, shows the launch interstitial and then opens MainActivity.
 */
public class SplashActivity extends BaseActivity {
    private static final int REQUEST_CODE_PERMISSIONS = 91;
    private static final int SPLASH_AD_POSITION = 1;

    /**
     * Asked with ActivityCompat; PermissionHelper asks for the two storage permissions.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    private InterstitialAdManager interstitialAd;
    private boolean mainOpened;
    private Runnable openMainRunnable = new Runnable() {
        @Override
        public void run() {
            openMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        String clickType = getIntent().getStringExtra("CLICK_TYPE");
        if (!TextUtils.isEmpty(clickType)) {
            PointTracker.getInstance().recordPageView(clickType);
        }
        requestStoragePermission();
    }

    /**
     * PermissionHelper asks for one storage permission at a time; the result comes back in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        PermissionHelper helper = PermissionHelper.getInstance();
        if (helper.needsPermissionRequest(this)
                && helper.requestPermissions(this, PermissionHelper.REQUEST_CODE)) {
            return;
        }
        requestOtherPermissions();
    }

    private void requestOtherPermissions() {
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
            return;
        }
        onPermissionsDone();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            // The next storage permission is asked only after a grant; a denial moves on.
            if (PermissionHelper.getInstance().isPendingPermissionGranted(this)) {
                requestStoragePermission();
            } else {
                requestOtherPermissions();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSIONS) {
            onPermissionsDone();
        }
    }

    private void onPermissionsDone() {
        initSdk(this);
        loadLaunchAd();
    }

    /**
     * The start-up step, also run by MainActivity when it is started with NeedInitSDK: phone info,
     * the locating flag and the start of locating (with location permission), and StartService.
     */
    static void initSdk(Context context) {
        WebViewUI.collectPhoneInfo(context);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Locates now; binding the located city's page then shows the locating indicator.
            StartApplication.refreshOnResume = true;
            LocationManager.getInstance().init(context);
            LocationManager.getInstance().start();
        }
        context.startService(new Intent(context, StartService.class));
    }

    /**
     * A failed load goes on at once; a shown ad keeps the splash until it is closed.
     */
    private void loadLaunchAd() {
        interstitialAd = new InterstitialAdManager(this, SPLASH_AD_POSITION);
        interstitialAd.setCallback(new AdStateListener() {
            @Override
            public void onAdFinish(boolean isSuccess) {
                if (!isSuccess) {
                    runOnUiThread(openMainRunnable);
                }
            }

            @Override
            public void onAdClose() {
                runOnUiThread(openMainRunnable);
            }
        });
        interstitialAd.loadAd();
    }

    private void openMain() {
        if (mainOpened || isFinishing()) {
            return;
        }
        mainOpened = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
