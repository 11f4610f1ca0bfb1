/*
 * Maps WeatherDay objects to rows of the WEATHER_DAY SQLite table for greenDAO's AbstractDao,
 * which calls these overrides during inserts, updates and loads. All thirteen columns keep one
 * fixed order, with _id first, and that order is shared by the Properties ordinals, the CREATE
 * TABLE text, the 1-based bind indexes and the cursor offsets. On insert, an entity's fields are
 * bound into a statement and the generated row id is then written back into the entity. On load, a
 * cursor row starting at a given offset is read into a new or existing WeatherDay.
 */
package com.solderio.vweather.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solderio.vweather.ui.model.WeatherDay;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "WEATHER_DAY".
*/
public class WeatherDayDao extends AbstractDao<WeatherDay, Long> {

    /**
     * CREATE and DROP below repeat this name as a literal, so renaming the table means changing
     * all three.
     */
    public static final String TABLENAME = "WEATHER_DAY";

    /**
     * Properties of entity WeatherDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must equal the column's position, so MinValue (ordinal 2) is bound at
         * index 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property MinUnitType = new Property(1, int.class, "min_UnitType", false, "MIN__UNIT_TYPE");
        public final static Property MinValue = new Property(2, float.class, "min_Value", false, "MIN__VALUE");
        public final static Property MinUnit = new Property(3, String.class, "min_Unit", false, "MIN__UNIT");
        public final static Property MaxUnitType = new Property(4, int.class, "max_UnitType", false, "MAX__UNIT_TYPE");
        public final static Property MaxValue = new Property(5, float.class, "max_Value", false, "MAX__VALUE");
        public final static Property MaxUnit = new Property(6, String.class, "max_Unit", false, "MAX__UNIT");
        public final static Property EpochDate = new Property(7, long.class, "EpochDate", false, "EPOCH_DATE");
        public final static Property IconPhrase = new Property(8, String.class, "IconPhrase", false, "ICON_PHRASE");
        public final static Property Icon = new Property(9, int.class, "Icon", false, "ICON");
        public final static Property Date = new Property(10, String.class, "Date", false, "DATE");
        public final static Property SaveTime = new Property(11, long.class, "saveTime", false, "SAVE_TIME");
        public final static Property CityId = new Property(12, long.class, "cityID", false, "CITY_ID");
    }


    public WeatherDayDao(DaoConfig config) {
        super(config);
    }
    
    public WeatherDayDao(DaoConfig config, WeatherDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createDayTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS "WEATHER_DAY" (...) and does
        // nothing when the table already exists; with false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, inserting NULL there lets SQLite assign the row id.
        // Every non-text column is NOT NULL, matching the primitive getters bound below.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_DAY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MIN__UNIT_TYPE\" INTEGER NOT NULL ," + // 1: min_UnitType
                "\"MIN__VALUE\" REAL NOT NULL ," + // 2: min_Value
                "\"MIN__UNIT\" TEXT," + // 3: min_Unit
                "\"MAX__UNIT_TYPE\" INTEGER NOT NULL ," + // 4: max_UnitType
                "\"MAX__VALUE\" REAL NOT NULL ," + // 5: max_Value
                "\"MAX__UNIT\" TEXT," + // 6: max_Unit
                "\"EPOCH_DATE\" INTEGER NOT NULL ," + // 7: EpochDate
                "\"ICON_PHRASE\" TEXT," + // 8: IconPhrase
                "\"ICON\" INTEGER NOT NULL ," + // 9: Icon
                "\"DATE\" TEXT," + // 10: Date
                "\"SAVE_TIME\" INTEGER NOT NULL ," + // 11: saveTime
                "\"CITY_ID\" INTEGER NOT NULL );"); // 12: cityID
    }

    /** Drops the underlying database table. */
    public static void dropDayTable(Database db, boolean ifExists) {
        // With false, dropping a missing table fails instead of being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_DAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherDay entity) {
        // Null fields below are left unbound, so clearing first makes them NULL rather than
        // keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite generates the key on insert.
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMin_UnitType());
        // The float is widened to double for the REAL column; readEntity narrows it back with
        // getFloat.
        stmt.bindDouble(3, entity.getMin_Value());
 
        String min_Unit = entity.getMin_Unit();
        if (min_Unit != null) {
            stmt.bindString(4, min_Unit);
        }
        stmt.bindLong(5, entity.getMax_UnitType());
        stmt.bindDouble(6, entity.getMax_Value());
 
        String max_Unit = entity.getMax_Unit();
        if (max_Unit != null) {
            stmt.bindString(7, max_Unit);
        }
        stmt.bindLong(8, entity.getEpochDate());
 
        String IconPhrase = entity.getIconPhrase();
        if (IconPhrase != null) {
            stmt.bindString(9, IconPhrase);
        }
        stmt.bindLong(10, entity.getIcon());
 
        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(11, Date);
        }
        stmt.bindLong(12, entity.getSaveTime());
        stmt.bindLong(13, entity.getCityID());
    }

    /**
     * Binds exactly what the DatabaseStatement overload binds, using Android's SQLiteStatement
     * instead; the two must change together whenever a column is added or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherDay entity) {
        stmt.clearBindings();
 
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMin_UnitType());
        stmt.bindDouble(3, entity.getMin_Value());
 
        String min_Unit = entity.getMin_Unit();
        if (min_Unit != null) {
            stmt.bindString(4, min_Unit);
        }
        stmt.bindLong(5, entity.getMax_UnitType());
        stmt.bindDouble(6, entity.getMax_Value());
 
        String max_Unit = entity.getMax_Unit();
        if (max_Unit != null) {
            stmt.bindString(7, max_Unit);
        }
        stmt.bindLong(8, entity.getEpochDate());
 
        String IconPhrase = entity.getIconPhrase();
        if (IconPhrase != null) {
            stmt.bindString(9, IconPhrase);
        }
        stmt.bindLong(10, entity.getIcon());
 
        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(11, Date);
        }
        stmt.bindLong(12, entity.getSaveTime());
        stmt.bindLong(13, entity.getCityID());
    }

    @Override
    protected final Long updateKeyAfterInsert(WeatherDay entity, long rowId) {
        // Stores the row id as the key so later updates and deletes through this DAO find the row;
        // a row inserted as rowid 42 leaves get_id() returning 42.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, and offset marks where its columns begin in the
        // cursor (0 for a plain table query).
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WeatherDay readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. NOT NULL columns are read without null checks, while text
        // columns and the id map SQL NULL to null.
        WeatherDay entity = new WeatherDay(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // min_UnitType
            cursor.getFloat(offset + 2), // min_Value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // min_Unit
            cursor.getInt(offset + 4), // max_UnitType
            cursor.getFloat(offset + 5), // max_Value
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // max_Unit
            cursor.getLong(offset + 7), // EpochDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // IconPhrase
            cursor.getInt(offset + 9), // Icon
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Date
            cursor.getLong(offset + 11), // saveTime
            cursor.getLong(offset + 12) // cityID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WeatherDay entity, int offset) {
        // Refills an existing instance instead of allocating one, and sets every field, including
        // nulls, so no old value survives.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMin_UnitType(cursor.getInt(offset + 1));
        entity.setMin_Value(cursor.getFloat(offset + 2));
        entity.setMin_Unit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMax_UnitType(cursor.getInt(offset + 4));
        entity.setMax_Value(cursor.getFloat(offset + 5));
        entity.setMax_Unit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEpochDate(cursor.getLong(offset + 7));
        entity.setIconPhrase(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIcon(cursor.getInt(offset + 9));
        entity.setDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSaveTime(cursor.getLong(offset + 11));
        entity.setCityID(cursor.getLong(offset + 12));
     }
    
    @Override
    public Long getKey(WeatherDay entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true for every WeatherDay, so AbstractDao treats these entities as updatable.
        return true;
    }
    
}
