/*
 * Opens the weather database through the generated greenDAO open helper, forwarding the context,
 * database name and optional cursor factory; DatabaseManager builds it with the three-argument
 * constructor and a null factory.
 */
package com.solderio.vweather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solderio.vweather.db.greendao.WeatherDaoMaster;

public class DatabaseHelper extends WeatherDaoMaster.OpenHelper {

    private static final String TAG = "DBHelper";

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
