/*
 * Maps WeatherHead objects to rows of the WEATHER_HEAD SQLite table for greenDAO's AbstractDao,
 * which calls these overrides when inserting, updating and loading. The eleven columns keep one
 * fixed order across the Properties ordinals, the CREATE TABLE text, the 1-based bind indexes and
 * the cursor offsets. Unlike a key-first layout, the _id key sits ninth, after the descriptive
 * text and date columns. On insert, fields are bound into a statement and the generated row id is
 * copied into the entity. On load, a WeatherHead is rebuilt or refilled from a cursor row at a
 * given offset.
 */
package com.solderio.vweather.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solderio.vweather.ui.model.WeatherHead;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "WEATHER_HEAD".
*/
public class WeatherHeadDao extends AbstractDao<WeatherHead, Long> {

    /**
     * CREATE and DROP below repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "WEATHER_HEAD";

    /**
     * Properties of entity WeatherHead.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in the table and cursor; Category (ordinal
         * 0) is bound at index 1 and read at offset + 0.
         */
        public final static Property Category = new Property(0, String.class, "Category", false, "CATEGORY");
        public final static Property EndEpochDate = new Property(1, long.class, "EndEpochDate", false, "END_EPOCH_DATE");
        public final static Property EffectiveEpochDate = new Property(2, long.class, "EffectiveEpochDate", false, "EFFECTIVE_EPOCH_DATE");
        public final static Property Severity = new Property(3, int.class, "Severity", false, "SEVERITY");
        public final static Property Text = new Property(4, String.class, "Text", false, "TEXT");
        public final static Property EndDate = new Property(5, String.class, "EndDate", false, "END_DATE");
        public final static Property EffectiveDate = new Property(6, String.class, "EffectiveDate", false, "EFFECTIVE_DATE");
        public final static Property LocationKey = new Property(7, String.class, "LocationKey", false, "LOCATION_KEY");
        /**
         * The key has ordinal 8, so it is bound at index 9 and read at offset + 8. Moving it means
         * changing bindValues, readKey and both readEntity methods together.
         */
        public final static Property Id = new Property(8, Long.class, "_id", true, "_id");
        public final static Property SaveTime = new Property(9, long.class, "saveTime", false, "SAVE_TIME");
        public final static Property CityId = new Property(10, long.class, "cityID", false, "CITY_ID");
    }


    public WeatherHeadDao(DaoConfig config) {
        super(config);
    }
    
    public WeatherHeadDao(DaoConfig config, WeatherDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createHeadTable(Database db, boolean ifNotExists) {
        // With true, the statement gets IF NOT EXISTS and does nothing when the table is present;
        // with false, an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY even though it is declared after LOCATION_KEY, so a NULL id
        // on insert lets SQLite pick the row id. The five text columns accept NULL; the rest are
        // NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_HEAD\" (" +
                "\"CATEGORY\" TEXT," + // 0: Category
                "\"END_EPOCH_DATE\" INTEGER NOT NULL ," + // 1: EndEpochDate
                "\"EFFECTIVE_EPOCH_DATE\" INTEGER NOT NULL ," + // 2: EffectiveEpochDate
                "\"SEVERITY\" INTEGER NOT NULL ," + // 3: Severity
                "\"TEXT\" TEXT," + // 4: Text
                "\"END_DATE\" TEXT," + // 5: EndDate
                "\"EFFECTIVE_DATE\" TEXT," + // 6: EffectiveDate
                "\"LOCATION_KEY\" TEXT," + // 7: LocationKey
                "\"_id\" INTEGER PRIMARY KEY ," + // 8: id
                "\"SAVE_TIME\" INTEGER NOT NULL ," + // 9: saveTime
                "\"CITY_ID\" INTEGER NOT NULL );"); // 10: cityID
    }

    /** Drops the underlying database table. */
    public static void dropHeadTable(Database db, boolean ifExists) {
        // With false, dropping a table that is missing fails instead of being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_HEAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherHead entity) {
        // Null strings and a null id are left unbound below, so clearing first turns them into
        // NULL instead of leaving a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        String Category = entity.getCategory();
        if (Category != null) {
            stmt.bindString(1, Category);
        }
        stmt.bindLong(2, entity.getEndEpochDate());
        stmt.bindLong(3, entity.getEffectiveEpochDate());
        // The int severity is widened to long for the INTEGER column and read back with getInt.
        stmt.bindLong(4, entity.getSeverity());
 
        String Text = entity.getText();
        if (Text != null) {
            stmt.bindString(5, Text);
        }
 
        String EndDate = entity.getEndDate();
        if (EndDate != null) {
            stmt.bindString(6, EndDate);
        }
 
        String EffectiveDate = entity.getEffectiveDate();
        if (EffectiveDate != null) {
            stmt.bindString(7, EffectiveDate);
        }
 
        String LocationKey = entity.getLocationKey();
        if (LocationKey != null) {
            stmt.bindString(8, LocationKey);
        }
 
        // A null id stays unbound, so SQLite generates the key on insert.
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(9, id);
        }
        stmt.bindLong(10, entity.getSaveTime());
        stmt.bindLong(11, entity.getCityID());
    }

    /**
     * Binds exactly what the DatabaseStatement overload binds, for Android's SQLiteStatement; keep
     * both in step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherHead entity) {
        stmt.clearBindings();
 
        String Category = entity.getCategory();
        if (Category != null) {
            stmt.bindString(1, Category);
        }
        stmt.bindLong(2, entity.getEndEpochDate());
        stmt.bindLong(3, entity.getEffectiveEpochDate());
        stmt.bindLong(4, entity.getSeverity());
 
        String Text = entity.getText();
        if (Text != null) {
            stmt.bindString(5, Text);
        }
 
        String EndDate = entity.getEndDate();
        if (EndDate != null) {
            stmt.bindString(6, EndDate);
        }
 
        String EffectiveDate = entity.getEffectiveDate();
        if (EffectiveDate != null) {
            stmt.bindString(7, EffectiveDate);
        }
 
        String LocationKey = entity.getLocationKey();
        if (LocationKey != null) {
            stmt.bindString(8, LocationKey);
        }
 
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(9, id);
        }
        stmt.bindLong(10, entity.getSaveTime());
        stmt.bindLong(11, entity.getCityID());
    }

    @Override
    protected final Long updateKeyAfterInsert(WeatherHead entity, long rowId) {
        // Writes the row id back so updates and deletes through this DAO can find the row by
        // get_id().
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the ninth column, so it is read at offset + 8. If a query places three other
        // columns before this entity's columns, offset is 3 and the key comes from cursor index
        // 11.
        return cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }    

    @Override
    public WeatherHead readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, with the id as the ninth argument; NOT NULL columns are
        // read without null checks.
        WeatherHead entity = new WeatherHead(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Category
            cursor.getLong(offset + 1), // EndEpochDate
            cursor.getLong(offset + 2), // EffectiveEpochDate
            cursor.getInt(offset + 3), // Severity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Text
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // EndDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // EffectiveDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // LocationKey
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // id
            cursor.getLong(offset + 9), // saveTime
            cursor.getLong(offset + 10) // cityID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WeatherHead entity, int offset) {
        // Refills an existing instance in place, and sets every field, including nulls, so nothing
        // from its previous state remains.
        entity.setCategory(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEndEpochDate(cursor.getLong(offset + 1));
        entity.setEffectiveEpochDate(cursor.getLong(offset + 2));
        entity.setSeverity(cursor.getInt(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEffectiveDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocationKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.set_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSaveTime(cursor.getLong(offset + 9));
        entity.setCityID(cursor.getLong(offset + 10));
     }
    
    @Override
    public Long getKey(WeatherHead entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true for every WeatherHead, so AbstractDao treats these entities as updatable.
        return true;
    }
    
}
