/*
 * Defines the database schema for nine entity tables and connects it to greenDAO. The static
 * helpers create or drop every table by calling each DAO in a fixed order. The constructor
 * registers the same nine DAO classes so the base class can build one config per class, and
 * newSession passes those configs to a WeatherDaoSession. The nested helpers tie table creation to
 * Android's open-helper life cycle: onCreate builds every table for SCHEMA_VERSION, and the dev
 * helper rebuilds them on upgrade. A new table has to be added to all three lists: create, drop
 * and register.
 */
package com.solderio.vweather.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class WeatherDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helpers. When a stored database has a lower
     * version, the helper calls onUpgrade, so raising this number sends existing databases down
     * the upgrade path.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO builds its own table. This list must name the same DAOs that the constructor
        // registers, or a session would hold a DAO whose table was never created.
        IDBeanDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        CityCurWeatherDao.createTable(db, ifNotExists);
        CityMiniInfoDao.createTable(db, ifNotExists);
        PointNodeDao.createTable(db, ifNotExists);
        WeatherAlarmDao.createTable(db, ifNotExists);
        WeatherDayDao.createDayTable(db, ifNotExists);
        WeatherHeadDao.createHeadTable(db, ifNotExists);
        WeatherHourDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables DAO for DAO. With ifExists true, a table that is already missing
        // is skipped instead of raising an SQL error.
        IDBeanDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        CityCurWeatherDao.dropTable(db, ifExists);
        CityMiniInfoDao.dropTable(db, ifExists);
        PointNodeDao.dropTable(db, ifExists);
        WeatherAlarmDao.dropTable(db, ifExists);
        WeatherDayDao.dropDayTable(db, ifExists);
        WeatherHeadDao.dropHeadTable(db, ifExists);
        WeatherHourDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static WeatherDaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or onUpgrade first if needed.
        // Each call builds a fresh helper and a fresh master.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        WeatherDaoMaster daoMaster = new WeatherDaoMaster(db);
        return daoMaster.newSession();
    }

    public WeatherDaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }
    
    public WeatherDaoMaster(Database db) {
        // Each registerDaoClass reads that DAO's Properties to build the DaoConfig stored in
        // daoConfigMap, which sessions later copy. A DAO left out here makes the session
        // constructor fail on its map lookup.
        super(db, SCHEMA_VERSION);
        registerDaoClass(IDBeanDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(CityCurWeatherDao.class);
        registerDaoClass(CityMiniInfoDao.class);
        registerDaoClass(PointNodeDao.class);
        registerDaoClass(WeatherAlarmDao.class);
        registerDaoClass(WeatherDayDao.class);
        registerDaoClass(WeatherHeadDao.class);
        registerDaoClass(WeatherHourDao.class);
    }
    
    public WeatherDaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same row twice in this
        // session returns the same object.
        return new WeatherDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public WeatherDaoSession newSession(IdentityScopeType type) {
        return new WeatherDaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database that has no tables
            // yet; an existing table would make this throw.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping comes first with ifExists true, so a partly built schema still clears;
            // onCreate then rebuilds every table at the new version. oldVersion and newVersion are
            // only logged.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
