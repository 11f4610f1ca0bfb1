/*
 * Maps CityCurWeather objects to rows of the CITY_CUR_WEATHER table for greenDAO's AbstractDao.
 * The Properties list, the CREATE TABLE statement, the bindValues methods and the cursor readers
 * must agree on the same eight columns in the same order. Inserts and updates bind fields as
 * 1-based statement parameters, reads take them from 0-based cursor columns shifted by an offset,
 * and an insert writes the generated row id back into the entity.
 */
package com.solderio.vweather.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solderio.vweather.ui.model.CityCurWeather;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_CUR_WEATHER".
 */
public class CityCurWeatherDao extends AbstractDao<CityCurWeather, Long> {

    public static final String TABLENAME = "CITY_CUR_WEATHER";

    /**
     * Properties of entity CityCurWeather.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the cursor position used by the readers and is one less than the
         * bind index; cityId is the primary key and maps to the _id column.
         */
        public final static Property cityId = new Property(0, Long.class, "cityId", true, "_id");
        public final static Property cityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
        public final static Property weather = new Property(2, String.class, "weather", false, "WEATHER");
        public final static Property weatherIconType = new Property(3, int.class, "weatherIconType", false, "WEATHER_ICON_TYPE");
        public final static Property iconPhrase = new Property(4, String.class, "iconPhrase", false, "ICON_PHRASE");
        public final static Property type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property key = new Property(6, String.class, "key", false, "KEY");
        public final static Property isSelected = new Property(7, int.class, "isSelected", false, "IS_SELECTED");
    }


    public CityCurWeatherDao(DaoConfig config) {
        super(config);
    }

    public CityCurWeatherDao(DaoConfig config, WeatherDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_CUR_WEATHER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: cityId
                "\"CITY_NAME\" TEXT," + // 1: cityName
                "\"WEATHER\" TEXT," + // 2: weather
                "\"WEATHER_ICON_TYPE\" INTEGER NOT NULL ," + // 3: weatherIconType
                "\"ICON_PHRASE\" TEXT," + // 4: iconPhrase
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"KEY\" TEXT," + // 6: key
                "\"IS_SELECTED\" INTEGER NOT NULL );"); // 7: isSelected
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_CUR_WEATHER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityCurWeather entity) {
        // The statement is reused, so clearing first makes any nullable field skipped below bind
        // as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long cityId = entity.getCityId();
        // A null cityId leaves _id as NULL, so SQLite assigns a row id to this INTEGER PRIMARY KEY
        // column, and updateKeyAfterInsert copies it back.
        if (cityId != null) {
            stmt.bindLong(1, cityId);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }

        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(3, weather);
        }
        // The int fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getWeatherIconType());

        String iconPhrase = entity.getIconPhrase();
        if (iconPhrase != null) {
            stmt.bindString(5, iconPhrase);
        }
        stmt.bindLong(6, entity.getType());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(7, key);
        }
        stmt.bindLong(8, entity.getIsSelected());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityCurWeather entity) {
        // Same bindings as the DatabaseStatement variant, for the platform SQLiteStatement type;
        // both must change together.
        stmt.clearBindings();

        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(1, cityId);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }

        String weather = entity.getWeather();
        if (weather != null) {
            stmt.bindString(3, weather);
        }
        stmt.bindLong(4, entity.getWeatherIconType());

        String iconPhrase = entity.getIconPhrase();
        if (iconPhrase != null) {
            stmt.bindString(5, iconPhrase);
        }
        stmt.bindLong(6, entity.getType());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(7, key);
        }
        stmt.bindLong(8, entity.getIsSelected());
    }

    @Override
    protected final Long updateKeyAfterInsert(CityCurWeather entity, long rowId) {
        // Stores the id SQLite assigned, e.g. rowId 3 leaves the entity with cityId 3, so it can
        // later be updated or deleted by key.
        entity.setCityId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityCurWeather entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getCityId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as one the base class may update in place.
        return true;
    }

    @Override
    public CityCurWeather readEntity(Cursor cursor, int offset) {

        // Delegates to readCityWeather so the constructor-based read lives in one place.
        return readCityWeather(cursor, offset);

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {

        return readCityId(cursor, offset);

    }

    public Long readCityId(Cursor cursor, int offset) {
        // Reads only the key column at the offset; a NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public CityCurWeather readCityWeather(Cursor cursor, int offset) {
        // Builds a new entity from eight consecutive columns starting at offset, e.g. with offset
        // 3 cityId comes from column 3 and isSelected from column 10. Nullable columns become
        // null, while the int columns are read directly because the table declares them NOT NULL.
        CityCurWeather entity = new CityCurWeather(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getInt(offset + 7)
        );

        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityCurWeather entity, int offset) {
        // Overwrites every field of an existing entity in the same column order as
        // readCityWeather, including setting cityId to null when _id is NULL.
        entity.setCityId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWeather(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeatherIconType(cursor.getInt(offset + 3));
        entity.setIconPhrase(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsSelected(cursor.getInt(offset + 7));
    }

}
