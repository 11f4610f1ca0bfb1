/*
 * Wraps one private SharedPreferences file per name and caches each wrapper in a static map, so
 * asking again for a name returns the same helper. Writes use apply, so a read right after a put
 * already sees the new value while the file is saved later.
 */
package com.solderio.vweather.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences of one file. getInstance keeps one instance per file name, so two files
 * never share an instance.
 */
public class SpHelper {

    /**
     * Keyed by file name and guarded by its own monitor in getInstance; the shown code only adds
     * entries and never removes them.
     */
    private static final Map<String, SpHelper> INSTANCES = new HashMap<>();

    private final SharedPreferences preferences;

    private SpHelper(Context context, String fileName) {
        // The application context is used, so a cached helper does not keep the Activity that
        // first asked for it.
        preferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static SpHelper getInstance(Context context, String fileName) {
        synchronized (INSTANCES) {
            SpHelper helper = INSTANCES.get(fileName);
            if (helper == null) {
                helper = new SpHelper(context, fileName);
                INSTANCES.put(fileName, helper);
            }
            return helper;
        }
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
