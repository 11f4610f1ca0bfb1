package org.peldelin.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.peldelin.common.log.TagLogger;

/**
 * Asks for a set of runtime permissions and reports the outcome once to the callback given with
 * the request. The owning activity forwards every permission result; results for other request
 * codes are ignored.
 */
public class PermissionHandler {
    private static final String TAG = "PermissionHandler";
    private static final int REQUEST_CODE = 0x7A1;

    private PermissionCallback pendingCallback;

    public interface PermissionCallback {
        void onGranted();

        /**
         * isAlwaysDeny is true when the user chose "don't ask again" for a denied permission;
         * reply is the first denied permission.
         */
        void onDenied(boolean isAlwaysDeny, String reply);
    }

    /**
     * Calls onGranted at once when every permission is already held; otherwise shows the system
     * request and keeps the callback until the result arrives.
     */
    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        if (hasAll(activity, permissions)) {
            callback.onGranted();
            return;
        }
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;

        String firstDenied = null;
        boolean isAlwaysDeny = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (firstDenied == null) {
                firstDenied = permissions[i];
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                isAlwaysDeny = true;
            }
        }
        // A cancelled dialog delivers empty arrays: nothing was granted.
        if (permissions.length == 0) {
            firstDenied = "";
        }

        if (firstDenied == null) {
            callback.onGranted();
        } else {
            TagLogger.verbose(TAG, "denied " + firstDenied + ", always = " + isAlwaysDeny);
            callback.onDenied(isAlwaysDeny, firstDenied);
        }
    }

    private boolean hasAll(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
