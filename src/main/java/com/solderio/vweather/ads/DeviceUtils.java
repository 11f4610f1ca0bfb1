package com.solderio.vweather.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galviza.yogroup.yoads.support.NetworkState;

/**
 * The type Device utils.
 *
 */
public class DeviceUtils {
    /**
     * Gets os version.
     *
     * @return 操作系统版本信息
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get Android ID.
     *
     * @param context Context object.
     * @return Android ID string.
     */
    public static String getAndroidId(Context context) {
        // Reads through the application context, so any Context the caller passes in gives the
        // same value.
        return Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Gets brand.
     *
     * @return 获取手机品牌信息
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Gets device id.
     *
     * @param context the context
     * @return always null
     */
    public static String getDeviceId(Context context) {
        return null;
    }

    /**
     * Gets subscriber id.
     *
     * @param context the context
     * @return always null
     */
    public static String getSubscriberId(Context context) {
        return null;
    }

    /**
     * Gets package name.
     *
     * @param context Context object.
     * @return Package name string.
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Gets network type.
     *
     * @param context the context
     * @return the NetworkType type
     */
    public static String getNetworkType(Context context) {
        // A null context reports UNAVAILABLE instead of throwing.
        if (null == context) {
            return NetworkState.UNAVAILABLE.getNetName();
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = null;
        if (null != connectivityManager) {
            activeInfo = connectivityManager.getActiveNetworkInfo();
        }

        // Wifi is checked first, so a device with both wifi and mobile connected or connecting
        // reports WIFI.
        if (activeInfo != null && activeInfo.isAvailable()) {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifiInfo && (NetworkInfo.State.CONNECTED == wifiInfo.getState()
                    || NetworkInfo.State.CONNECTING == wifiInfo.getState())) {
                return NetworkState.WIFI.getNetName();
            }

            NetworkInfo mobileinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (null != mobileinfo && (NetworkInfo.State.CONNECTED == mobileinfo.getState()
                    || NetworkInfo.State.CONNECTING == mobileinfo.getState())) {
                NetworkState network = NetworkState.UNAVAILABLE;
                // Classifies by the active network's subtype. Any subtype not listed here,
                // such as a newer generation, reports the newest one listed, 4G.
                switch (activeInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        network = NetworkState.NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        network = NetworkState.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        network = NetworkState.NET_4G;
                        break;
                    default:
                        network = NetworkState.NET_4G;
                        break;
                }
                return network.getNetName();
            }
        }

        // Reached when there is no active or available network, or when neither wifi nor mobile is
        // connected or connecting (a radio the device lacks counts as not connected).
        return NetworkState.UNAVAILABLE.getNetName();
    }

    /**
     * Is landscape boolean.
     *
     * @param context 判断是否为横屏模式
     * @return the boolean
     */
    public static boolean isLandscape(Context context) {
        // If the display query throws, both stay 0 and the result is false. A square screen also
        // returns false.
        int screenWidth = 0;
        int screenHeight = 0;

        try {
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } catch (Exception e) {
        }

        return (screenWidth > screenHeight);
    }

    /**
     * 转换orientation类型
     *
     * @param orientation orientation value.
     * @return converted orientation, -1 if unknown.
     */
    public static int toVendorOrientation(int orientation) {
        // Maps 0→1, 1→3, 2→2; fromVendorOrientation reverses it, so values 0 to 2 round-trip.
        switch (orientation) {
            case 0:
                return 1;
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * 转换orientation类型，与toVendorOrientation相反
     *
     * @param orientation converted orientation value.
     * @return orientation value, -1 if unknown.
     */
    public static int fromVendorOrientation(int orientation) {
        // Inverse of toVendorOrientation: 1→0, 2→2, 3→1; anything else gives -1.
        switch (orientation) {
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 1;
            default:
                return -1;
        }
    }
}
