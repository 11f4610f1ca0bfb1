/*
 * Keeps one shared greenDAO session over the weather database. Callers get the manager from
 * getInstance, call init with a context and database name, then use getDaoSession, which returns
 * null until init has run.
 */
package com.solderio.vweather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solderio.vweather.db.greendao.WeatherDaoMaster;
import com.solderio.vweather.db.greendao.WeatherDaoSession;

public class DatabaseManager {

    private static final String TAG = "DB";
    private static DatabaseManager instance = null;

    private WeatherDaoSession daoSession;

    public static DatabaseManager getInstance() {
        // Holding one lock across the null check and the assignment keeps concurrent first callers
        // from creating two managers.
        synchronized (TAG) {
            if (instance == null) {
                instance = new DatabaseManager();
            }
            return instance;
        }
    }

    public void init(Context context, String name) {
        DatabaseHelper helper = new DatabaseHelper(context, name, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        WeatherDaoMaster daoMaster = new WeatherDaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public WeatherDaoSession getDaoSession() {
        return daoSession;
    }

}
