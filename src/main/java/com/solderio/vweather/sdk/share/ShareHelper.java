/*
 * Builds a plain-text ACTION_SEND intent carrying the app's share message and aims it at one fixed
 * package; each public method only picks that package and hands it to share. When no activity in
 * that package takes the intent, startActivity throws ActivityNotFoundException. The same intent,
 * stripped of its package, is then opened through the system chooser.
 */
package com.solderio.vweather.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.solderio.vweather.R;

import org.peldelin.common.log.TagLogger;

/**
 * Shares the app's text to one target app with ACTION_SEND. A target that is not installed falls
 * back to the system chooser.
 */
public class ShareHelper {
    private static final String TAG = "ShareHelper";

    /**
     * Package names passed to Intent.setPackage; a name with no matching installed app leads to
     * the chooser fallback in share.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";
    private static final String MESSENGER_PACKAGE = "com.facebook.orca";
    private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

    private static ShareHelper instance;

    private ShareHelper() {
    }

    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void shareToFacebook(Activity activity) {
        share(activity, FACEBOOK_PACKAGE);
    }

    public void shareToTwitter(Activity activity) {
        share(activity, TWITTER_PACKAGE);
    }

    public void shareToWhatsApp(Activity activity) {
        share(activity, WHATSAPP_PACKAGE);
    }

    public void shareToFacebookMessenger(Activity activity) {
        share(activity, MESSENGER_PACKAGE);
    }

    public void shareToGooglePlus(Activity activity) {
        share(activity, GOOGLE_PLUS_PACKAGE);
    }

    private void share(Activity activity, String targetPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_text is formatted with two arguments: the app name first, then this app's package
        // name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        intent.setPackage(targetPackage);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TagLogger.warn(TAG, targetPackage + " not installed, using the chooser");
            // Clearing the package lets every app that accepts text/plain appear in the chooser;
            // the null title leaves the system's default title.
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
