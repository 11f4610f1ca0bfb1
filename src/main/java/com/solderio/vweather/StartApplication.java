package com.solderio.vweather;

import android.app.Application;

import com.galviza.yogroup.yoads.YoAds;
import com.solderio.vweather.db.DatabaseManager;
import com.solderio.vweather.ui.receiver.NotiReceiver;

public class StartApplication extends Application {

    private static final String DB_NAME = "vweather.db";

    public static String channel = "google";
    public static String countryCode;
    public static String imei;
    public static String imsi;
    /**
     * Set when location permission has just been granted, so that binding the located city's page
     * shows the locating indicator and starts locating.
     */
    public static boolean refreshOnResume;

    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseManager.getInstance().init(this, DB_NAME);
        NotiReceiver.createNotificationChannel(this);
        YoAds.initSDK(this, channel);
    }
}
