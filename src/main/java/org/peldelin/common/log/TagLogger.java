/*
 * Prefixes every tag with a fixed marker and hands the message to FileLogger's matching level
 * method, which appends it to the log file and logcat; verbose goes only to logcat, and
 * debugWithThrowable also sends the throwable to logcat at warning level.
 */
package org.peldelin.common.log;

import android.text.TextUtils;
import android.util.Log;

public class TagLogger {
    private static final String TAG_PREFIX = "SKYDEV ";

    public static void debug(String tag, String msg) {
        FileLogger.debug(formatTag(tag), message(msg));
    }

    public static void debugWithThrowable(String tag, String msg, Throwable e) {
        FileLogger.debug(formatTag(tag), message(msg));
        Log.w(formatTag(tag), message(msg), e);
    }

    private static String formatTag(String tag) {
        return TAG_PREFIX + tag;
    }

    public static void info(String tag, String msg) {
        FileLogger.info(formatTag(tag), message(msg));
    }

    public static void warn(String tag, String msg) {
        FileLogger.warn(formatTag(tag), message(msg));
    }

    public static void error(String tag, String msg) {
        FileLogger.error(formatTag(tag), message(msg));
    }

    public static void verbose(String tag, String msg) {
        // Skips only when both values are empty; a null tag still logs, as "SKYDEV null".
        if (!TextUtils.isEmpty(msg) || !TextUtils.isEmpty(tag))
            Log.v(formatTag(tag), msg);
    }

    private static String message(String msg) {
        return msg;
    }
}
