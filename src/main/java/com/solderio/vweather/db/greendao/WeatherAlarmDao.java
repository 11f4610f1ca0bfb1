/*
 * Maps WeatherAlarm records to a seven-column SQLite table through greenDAO's AbstractDao hooks.
 * bindValues writes the fields to parameters 1 to 7, and readEntity reads them back from cursor
 * columns offset+0 to offset+6 in the same order. cityId, saveTime, EpochDate and isNotied are
 * primitives kept in NOT NULL INTEGER columns, and the boolean is turned into a number on write
 * and back into a boolean on read. After an insert, the row id SQLite assigns is copied back into
 * _id.
 */
package com.solderio.vweather.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solderio.vweather.ui.model.WeatherAlarm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEATHER_ALARM".
 */
public class WeatherAlarmDao extends AbstractDao<WeatherAlarm, Long> {

    /**
     * WeatherManager.deleteAlarms names this table in its raw SQL, so the name must stay.
     */
    public static final String TABLENAME = "WEATHER_ALARM";

    /**
     * Properties of entity WeatherAlarm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * cityId is a primitive long, so its column is NOT NULL and is always bound, with 0 when
         * it was never set.
         */
        public final static Property CityId = new Property(1, long.class, "cityId", false, "CITY_ID");
        public final static Property SaveTime = new Property(2, long.class, "saveTime", false, "SAVE_TIME");
        public final static Property Date = new Property(3, String.class, "Date", false, "DATE");
        public final static Property EpochDate = new Property(4, int.class, "EpochDate", false, "EPOCH_DATE");
        public final static Property AlarmType = new Property(5, String.class, "AlarmType", false, "ALARM_TYPE");
        /**
         * SQLite has no boolean type, so this primitive boolean lives in a NOT NULL INTEGER
         * column.
         */
        public final static Property IsNotied = new Property(6, boolean.class, "isNotied", false, "IS_NOTIED");
    }


    public WeatherAlarmDao(DaoConfig config) {
        super(config);
    }

    public WeatherAlarmDao(DaoConfig config, WeatherDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns must be listed in ordinal order to match the read offsets. Only DATE and
        // ALARM_TYPE accept NULL besides the key.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_ALARM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"CITY_ID\" INTEGER NOT NULL ," + // 1: cityId
                "\"SAVE_TIME\" INTEGER NOT NULL ," + // 2: saveTime
                "\"DATE\" TEXT," + // 3: Date
                "\"EPOCH_DATE\" INTEGER NOT NULL ," + // 4: EpochDate
                "\"ALARM_TYPE\" TEXT," + // 5: AlarmType
                "\"IS_NOTIED\" INTEGER NOT NULL );"); // 6: isNotied
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_ALARM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherAlarm entity) {
        // Clearing first keeps a null Date or AlarmType from inheriting the value bound for the
        // previous entity when the statement is reused.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null id becomes NULL on insert, so SQLite assigns the row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // cityId and saveTime are primitives in NOT NULL columns, so they are bound every time.
        stmt.bindLong(2, entity.getCityId());
        stmt.bindLong(3, entity.getSaveTime());

        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(4, Date);
        }
        // EpochDate is an int that is widened to long for binding, and it is always bound.
        stmt.bindLong(5, entity.getEpochDate());

        String AlarmType = entity.getAlarmType();
        if (AlarmType != null) {
            stmt.bindString(6, AlarmType);
        }
        // The boolean is stored as 1 or 0.
        stmt.bindLong(7, entity.getIsNotied() ? 1L : 0L);
    }

    /**
     * This mirrors the DatabaseStatement overload for the Android statement type, with the same
     * seven indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherAlarm entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        stmt.bindLong(2, entity.getCityId());
        stmt.bindLong(3, entity.getSaveTime());

        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(4, Date);
        }
        stmt.bindLong(5, entity.getEpochDate());

        String AlarmType = entity.getAlarmType();
        if (AlarmType != null) {
            stmt.bindString(6, AlarmType);
        }
        stmt.bindLong(7, entity.getIsNotied() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the first of this entity's columns, at offset, and a NULL there gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WeatherAlarm readEntity(Cursor cursor, int offset) {
        // Any nonzero value in IS_NOTIED reads as true and 0 reads as false. For example, a stored
        // 1 gives true.
        WeatherAlarm entity = new WeatherAlarm(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.getLong(offset + 1), // cityId
                cursor.getLong(offset + 2), // saveTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Date
                cursor.getInt(offset + 4), // EpochDate
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // AlarmType
                cursor.getShort(offset + 6) != 0 // isNotied
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeatherAlarm entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The NOT NULL columns are read without an isNull check.
        entity.setCityId(cursor.getLong(offset + 1));
        entity.setSaveTime(cursor.getLong(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEpochDate(cursor.getInt(offset + 4));
        entity.setAlarmType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Uses the same nonzero-means-true rule as the constructor-based readEntity.
        entity.setIsNotied(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(WeatherAlarm entity, long rowId) {
        // The rowId SQLite returns is the _id of the new row, and storing it lets later updates
        // and deletes of this object find that row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WeatherAlarm entity) {
        if (entity != null) {
            // A null entity gives a null key instead of throwing.
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write into existing WeatherAlarm instances, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

}
