package com.solderio.vweather.ads;

import android.util.Log;

/***
 *  log for interstitial ad package
 */
public class AdLogger {
    /**
     * This field is private and not assigned in this class. It keeps its default of false, so the
     * methods below write nothing.
     */
    private static boolean enabled;
    private static final String TAG = "VCloudAd";
    /**
     * debug log
     * @param content String
     */
    public static void debug(String content) {
        if (enabled) {
            Log.d(TAG, content);
        }
    }

    /**
     * information log
     * @param content String
     */
    public static void info(String content) {
        if (enabled) {
            Log.i(TAG, content);
        }
    }
    /**
     * error log
     * @param content String
     */
    public static void error(String content) {
        if (enabled) {
            Log.e(TAG, content);
        }
    }
}
