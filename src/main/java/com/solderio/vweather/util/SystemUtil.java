package com.solderio.vweather.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class SystemUtil {
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    private static final String TAG = "Util";
    private static long lastClickTime;

    private SystemUtil() {

    }

    /**
     * get system property using build in "getprop" prop
     *
     * @param name the prop name of system
     * @return the System property value
     */
    public static String getSystemProperty(String name) {
        String value = null;
        try {
            Process getprop = new ProcessBuilder("getprop", name).start();
            InputStreamReader inputStreamReader = new InputStreamReader(getprop.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            value = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * check specified package existence or not
     *
     * @param context context used to query the package manager
     * @param packagename the package name to look for
     * @return true if the package is installed
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        // Names are compared case-insensitively. A null packagename never matches, so it always
        // gives false.
        List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);

        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (packagename == null || appList.get(i) == null) {
                    continue;
                }

                if (packagename.equalsIgnoreCase(appList.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first call only records the time and returns false. After that, a call less than 300 ms
     * after the last accepted click returns true. Only accepted clicks move the timestamp, so a
     * run of quick taps is measured from the same start. The timestamp is static and shared by all
     * callers.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        if (lastClickTime <= 0) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;

        if (elapsedTime < 300) {
            flag = true;
        } else {
            flag = false;
            lastClickTime = System.currentTimeMillis();
        }

        return flag;
    }
}
