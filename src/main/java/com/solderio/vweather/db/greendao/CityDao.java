/*
 * Maps City entities to the CITY table through greenDAO: createTable and dropTable manage the
 * schema, the two bindValues overloads write an entity into a statement's 1-based slots, and
 * readKey and the readEntity methods read a row back from a cursor starting at a column offset.
 * Column order is shared by the Properties ordinals, the CREATE TABLE column list, the bind
 * indices (ordinal plus one) and the cursor offsets, so a new or moved column must change all four
 * together. An insert with no _id gets SQLite's row id through updateKeyAfterInsert.
 */
package com.solderio.vweather.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solderio.vweather.ui.model.City;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY".
 */
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * LocationType maps to the entity's type field (getType/setType).
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
        public final static Property Country = new Property(2, String.class, "country", false, "COUNTRY");
        public final static Property Province = new Property(3, String.class, "province", false, "PROVINCE");
        /**
         * Longitude, latitude and type are primitives, so they are never null and are declared NOT
         * NULL in the table.
         */
        public final static Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property LocationType = new Property(6, int.class, "type", false, "TYPE");
        public final static Property LocationID = new Property(7, String.class, "locationID", false, "LOCATION_ID");
    }


    public CityDao(DaoConfig config) {
        super(config);
    }

    public CityDao(DaoConfig config, WeatherDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so it
        // can run on every open.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column becomes SQLite's rowid, so a row inserted with a NULL _id
        // gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"CITY_NAME\" TEXT," + // 1: cityName
                "\"COUNTRY\" TEXT," + // 2: country
                "\"PROVINCE\" TEXT," + // 3: province
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"LATITUDE\" REAL NOT NULL ," + // 5: latitude
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"LOCATION_ID\" TEXT);"); // 7: locationID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        // Null fields below are skipped rather than bound. Clearing first makes a skipped slot
        // NULL instead of keeping the value bound for the previous entity on this statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves slot 1 NULL, so SQLite picks the key on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, country);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }
        // Primitive fields are always bound, so an unset longitude or latitude is stored as 0.0,
        // not NULL.
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindLong(7, entity.getType());

        String locationID = entity.getLocationID();
        if (locationID != null) {
            stmt.bindString(8, locationID);
        }
    }

    /**
     * Same binding for the platform's SQLiteStatement; it must keep the same slot numbers as the
     * DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, country);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(4, province);
        }
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindLong(7, entity.getType());

        String locationID = entity.getLocationID();
        if (locationID != null) {
            stmt.bindString(8, locationID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. For example, with offset
        // 3 the key is read from column 3 and cityName from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public City readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order; a NULL text column becomes null, and a
        // numeric column is read as is.
        City entity = new City(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // country
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // province
                cursor.getDouble(offset + 4), // longitude
                cursor.getDouble(offset + 5), // latitude
                cursor.getInt(offset + 6), // type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // locationID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Overwrites every field of an existing entity instead of building a new one, with the
        // same null handling as the constructor form.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvince(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setLocationID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(City entity, long rowId) {
        // Copies the new row id into the entity, so that later updates and deletes of this object
        // find its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(City entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows from entities.
        return true;
    }

}
