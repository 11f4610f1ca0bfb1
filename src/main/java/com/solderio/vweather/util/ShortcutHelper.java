/*
 * Adds and removes a home-screen shortcut by broadcasting the launcher's INSTALL_SHORTCUT and
 * UNINSTALL_SHORTCUT intents, and checks for an existing one by querying the launcher's favorites
 * content provider for a row titled with the app name. createShortcut calls hasShortcut first and
 * broadcasts only when no such row is found.
 */
package com.solderio.vweather.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.solderio.vweather.SplashActivity;

public class ShortcutHelper {

    public static void createShortcut(Context context, Bitmap icon, String appName, String key, String value) {
        // create the shortcut only if it does not exist yet
        if (!hasShortcut(context, appName)) {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

            // intent launched by the shortcut
            Intent shortcutIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Without a launch intent for this package nothing is broadcast.
            if (null == shortcutIntent) {
                return;
            }
            shortcutIntent.putExtra(key, value);
            shortcutIntent.putExtra("type", "shortCut");
            shortcutIntent.putExtra("CLICK_TYPE", "desktop_news");
            // The shortcut opens SplashActivity directly, carrying the caller's key and value plus
            // fixed type and CLICK_TYPE extras, instead of the package's default launch activity.
            shortcutIntent.setClassName(context.getPackageName(), SplashActivity.class.getName());
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.addCategory(APPLY_ORIGINAL_ICON_CATEGORY);
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // add shortcut attribute
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
            // A false duplicate flag asks the launcher not to add a second shortcut with the same
            // name.
            shortcut.putExtra("duplicate", false);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);

            // add intent to system
            context.sendBroadcast(shortcut);
        }
    }

    public static void removeShortcut(Context context, String appName) {
        // delete shortcut
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        // An empty or null name returns without broadcasting anything.
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);

        Intent shortcutIntent = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName());

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        shortcutIntent.putExtra("duplicate", true);

        // add intent to system
        context.sendBroadcast(shortcut);
    }

    public static final String APPLY_ORIGINAL_ICON_CATEGORY = "com.android.launcher.category.APPLY_ORIGINAL_ICON";

    public static boolean hasShortcut(Context context, String appName) {
        boolean result = false;

        String AUTHORITY;
        // The provider authority is chosen by SDK level: launcher below Froyo, launcher2 below
        // KitKat, launcher3 from KitKat on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            AUTHORITY = "content://com.android.launcher.settings/favorites?notify=true";
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            AUTHORITY = "content://com.android.launcher2.settings/favorites?notify=true";
        } else {
            AUTHORITY = "content://com.android.launcher3.settings/favorites?notify=true";
        }

        Uri CONTENT_URI = Uri.parse(AUTHORITY);

        Cursor c = context.getContentResolver().query(CONTENT_URI, null, "title=?", new String[]{appName}, null);

        // A null cursor, as when no provider answers for that authority, counts as no shortcut;
        // any returned cursor is closed before returning.
        if (c != null && c.getCount() > 0) {
            result = true;
        }
        if (c != null) {
            c.close();
        }
        return result;
    }
}
