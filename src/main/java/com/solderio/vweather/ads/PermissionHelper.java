/*
 * Checks and requests the external-storage read and write permissions one at a time, and tells
 * whether code runs in the app's main process. requestPermissions asks the system for the first
 * permission not yet granted and remembers it, so that isPendingPermissionGranted can check that
 * same permission once the request returns. Every check goes through checkPermission, which
 * chooses a check method by device and target SDK level.
 */
package com.solderio.vweather.ads;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import java.util.List;

public class PermissionHelper {
    private static PermissionHelper instance;
    /**
     * A zero-length array used only as the monitor for creating the single instance.
     */
    private static byte[] LOCK = new byte[0];
    public final String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final int REQUEST_CODE = 90;
    private String pendingPermission;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * True only on API 23 or later when at least one storage permission is missing; earlier
     * versions grant permissions at install.
     */
    public final boolean needsPermissionRequest(Context context) {
        return isRuntimePermissionSupported() && !hasAllPermissions(context);
    }

    int checkPermission(Context context, String permission) {
        try {
            int targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).applicationInfo.targetSdkVersion;
            // On API 23+, apps targeting 23+ use the plain runtime check, and apps targeting lower
            // levels use PermissionChecker, which also reports app-op denials. Below API 23, or
            // when the package lookup throws, the plain check at the end is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    return ContextCompat.checkSelfPermission(context, permission);
                } else {
                    return PermissionChecker.checkSelfPermission(context, permission);
                }
            }
        } catch (Exception ex) {
        }
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public boolean requestPermissions(Activity activity, int requestCode) {
        // Cleared first, so a call where everything is already granted leaves no stale pending
        // permission and returns false.
        pendingPermission = null;
        for (String permission : PERMISSIONS) {
            // Only the first missing permission is requested per call; for example, with read
            // granted but write missing, only write is requested.
            if (checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                pendingPermission = permission;
                break;
            }
        }
        if (pendingPermission != null) {
            ActivityCompat.requestPermissions(activity, new String[]{pendingPermission},
                    requestCode);
        }
        return pendingPermission != null;
    }

    public boolean isPendingPermissionGranted(Context context) {
        // Relies on the pendingPermission stored by the latest requestPermissions call.
        return checkPermission(context, pendingPermission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean hasAllPermissions(Context context) {
        for (String permission : PERMISSIONS) {
            if (checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    public boolean isPhoneStateGranted(Context context) {
        return checkPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Finds this process's name by matching its pid in the running process list; the result is
     * null when the list is unavailable or a lookup throws.
     */
    private String getCurrentProcessName(Context context) {
        String currentProcessName = null;
        try {
            int id = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = null;
            if (mActivityManager != null) {
                runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
            }
            if (runningAppProcessInfoList != null && runningAppProcessInfoList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo mRunningProcess :
                        runningAppProcessInfoList) {
                    if (mRunningProcess.pid == id) {
                        currentProcessName = mRunningProcess.processName;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return currentProcessName;
    }

    public final boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String currentProcessName = getCurrentProcessName(context.getApplicationContext());
        // The main process is the one named exactly after the package; a null context or an
        // unknown name gives false.
        return currentProcessName != null && currentProcessName.equals(context.getPackageName());
    }
}
