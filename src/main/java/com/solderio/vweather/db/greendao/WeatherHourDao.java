/*
 * Maps WeatherHour objects to rows of one SQLite table with 24 columns: an optional integer key
 * followed by unit, value, time, daylight, city and per-hour detail fields. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind indices and the cursor offsets all
 * follow one sequence. Column i is therefore bound at index i+1 and read at offset+i. Writes go
 * through bindValues and reads through readEntity, and after an insert the database-assigned row
 * id is copied back onto the entity. A new field has to be added at the same position in each of
 * these places.
 */
package com.solderio.vweather.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solderio.vweather.ui.model.WeatherHour;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WEATHER_HOUR".
*/
public class WeatherHourDao extends AbstractDao<WeatherHour, Long> {

    /**
     * Table name the base DAO uses when building its statements; createTable and dropTable spell
     * the same name inline.
     */
    public static final String TABLENAME = "WEATHER_HOUR";

    /**
     * Properties of entity WeatherHour.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Id is
         * the only key, on column _id.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property UnitType = new Property(1, int.class, "UnitType", false, "UNIT_TYPE");
        public final static Property Value = new Property(2, float.class, "Value", false, "VALUE");
        public final static Property Unit = new Property(3, String.class, "Unit", false, "UNIT");
        /**
         * EpochDateTime is stored as INTEGER and DateTime as TEXT, as two separate columns;
         * nothing here converts one into the other.
         */
        public final static Property EpochDateTime = new Property(4, long.class, "EpochDateTime", false, "EPOCH_DATE_TIME");
        public final static Property IconPhrase = new Property(5, String.class, "IconPhrase", false, "ICON_PHRASE");
        public final static Property IsDaylight = new Property(6, boolean.class, "IsDaylight", false, "IS_DAYLIGHT");
        public final static Property DateTime = new Property(7, String.class, "DateTime", false, "DATE_TIME");
        public final static Property SaveTime = new Property(8, long.class, "saveTime", false, "SAVE_TIME");
        public final static Property CityId = new Property(9, long.class, "cityID", false, "CITY_ID");
        public final static Property DayMin = new Property(10, float.class, "dayMin", false, "DAY_MIN");
        public final static Property DayMax = new Property(11, float.class, "dayMax", false, "DAY_MAX");
        public final static Property Humidity = new Property(12, String.class, "Humidity", false, "HUMIDITY");
        public final static Property UvIndex = new Property(13, String.class, "UVIndex", false, "UVINDEX");
        public final static Property Rain = new Property(14, String.class, "Rain", false, "RAIN");
        /**
         * An underscore in a property name becomes a double underscore in the column name:
         * Rain_UNIT maps to RAIN__UNIT.
         */
        public final static Property RainUnit = new Property(15, String.class, "Rain_UNIT", false, "RAIN__UNIT");
        public final static Property Visibility = new Property(16, String.class, "Visibility", false, "VISIBILITY");
        public final static Property VisibilityUnit = new Property(17, String.class, "Visibility_UNIT", false, "VISIBILITY__UNIT");
        public final static Property DewPoint = new Property(18, String.class, "DewPoint", false, "DEW_POINT");
        public final static Property DewPointUnit = new Property(19, String.class, "DewPoint_UNIT", false, "DEW_POINT__UNIT");
        public final static Property Precipitation = new Property(20, String.class, "Precipitation", false, "PRECIPITATION");
        /**
         * The property Wind_Uint, the column WIND__UINT and the getter and setter names below all
         * use this spelling, so queries must use it too.
         */
        public final static Property WindUnit = new Property(21, String.class, "Wind_Uint", false, "WIND__UINT");
        public final static Property WindSpeed = new Property(22, String.class, "Wind_SPEED", false, "WIND__SPEED");
        public final static Property WindDirection = new Property(23, String.class, "Wind_direction", false, "WIND_DIRECTION");
    }


    /**
     * Builds the DAO without a session, so it has no session object to hand on.
     */
    public WeatherHourDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by WeatherDaoSession; the config passed in already carries that session's identity
     * scope.
     */
    public WeatherHourDao(DaoConfig config, WeatherDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating over an existing table throws an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the row id and fills in when the
        // bound value is NULL. Primitive fields are NOT NULL, while String fields may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_HOUR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIT_TYPE\" INTEGER NOT NULL ," + // 1: UnitType
                "\"VALUE\" REAL NOT NULL ," + // 2: Value
                "\"UNIT\" TEXT," + // 3: Unit
                "\"EPOCH_DATE_TIME\" INTEGER NOT NULL ," + // 4: EpochDateTime
                "\"ICON_PHRASE\" TEXT," + // 5: IconPhrase
                "\"IS_DAYLIGHT\" INTEGER NOT NULL ," + // 6: IsDaylight
                "\"DATE_TIME\" TEXT," + // 7: DateTime
                "\"SAVE_TIME\" INTEGER NOT NULL ," + // 8: SaveTime
                "\"CITY_ID\" INTEGER NOT NULL ," + // 9: CityId
                "\"DAY_MIN\" REAL NOT NULL ," + // 10: DayMin
                "\"DAY_MAX\" REAL NOT NULL ," + // 11: DayMax
                "\"HUMIDITY\" TEXT," + // 12: Humidity
                "\"UVINDEX\" TEXT," + // 13: UvIndex
                "\"RAIN\" TEXT," + // 14: Rain
                "\"RAIN__UNIT\" TEXT," + // 15: RainUnit
                "\"VISIBILITY\" TEXT," + // 16: Visibility
                "\"VISIBILITY__UNIT\" TEXT," + // 17: VisibilityUnit
                "\"DEW_POINT\" TEXT," + // 18: DewPoint
                "\"DEW_POINT__UNIT\" TEXT," + // 19: DewPointUnit
                "\"PRECIPITATION\" TEXT," + // 20: Precipitation
                "\"WIND__UINT\" TEXT," + // 21: WindUnit
                "\"WIND__SPEED\" TEXT," + // 22: WindSpeed
                "\"WIND_DIRECTION\" TEXT);"); // 23: WindDirection
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_HOUR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherHour entity) {
        // Statements are reused, so bindings are cleared first. A null String below is skipped,
        // and without the clear it would keep the previous row's value, for example a Unit of "C"
        // from the last insert. After clearing, skipped parameters bind as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so an insert gets a fresh row id from SQLite; a
        // set id is written as given.
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is the property ordinal plus one: UnitType is ordinal 1, so it is bound at 2.
        stmt.bindLong(2, entity.getUnitType());
        // Floats widen to double for binding and are read back with getFloat, so Value, DayMin and
        // DayMax round-trip at float precision.
        stmt.bindDouble(3, entity.getValue());
 
        String Unit = entity.getUnit();
        if (Unit != null) {
            stmt.bindString(4, Unit);
        }
        stmt.bindLong(5, entity.getEpochDateTime());
 
        String IconPhrase = entity.getIconPhrase();
        if (IconPhrase != null) {
            stmt.bindString(6, IconPhrase);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0 in an INTEGER NOT NULL
        // column.
        stmt.bindLong(7, entity.getIsDaylight() ? 1L: 0L);
 
        String DateTime = entity.getDateTime();
        if (DateTime != null) {
            stmt.bindString(8, DateTime);
        }
        stmt.bindLong(9, entity.getSaveTime());
        // CITY_ID is NOT NULL, and this value is bound on every write.
        stmt.bindLong(10, entity.getCityID());
        stmt.bindDouble(11, entity.getDayMin());
        stmt.bindDouble(12, entity.getDayMax());
 
        String Humidity = entity.getHumidity();
        if (Humidity != null) {
            stmt.bindString(13, Humidity);
        }
 
        // Getter names such as getUVIndex and getRain_UNIT follow the entity's field names, not
        // the constant names in Properties.
        String UvIndex = entity.getUVIndex();
        if (UvIndex != null) {
            stmt.bindString(14, UvIndex);
        }
 
        String Rain = entity.getRain();
        if (Rain != null) {
            stmt.bindString(15, Rain);
        }
 
        String RainUnit = entity.getRain_UNIT();
        if (RainUnit != null) {
            stmt.bindString(16, RainUnit);
        }
 
        String Visibility = entity.getVisibility();
        if (Visibility != null) {
            stmt.bindString(17, Visibility);
        }
 
        String VisibilityUnit = entity.getVisibility_UNIT();
        if (VisibilityUnit != null) {
            stmt.bindString(18, VisibilityUnit);
        }
 
        String DewPoint = entity.getDewPoint();
        if (DewPoint != null) {
            stmt.bindString(19, DewPoint);
        }
 
        String DewPointUnit = entity.getDewPoint_UNIT();
        if (DewPointUnit != null) {
            stmt.bindString(20, DewPointUnit);
        }
 
        String Precipitation = entity.getPrecipitation();
        if (Precipitation != null) {
            stmt.bindString(21, Precipitation);
        }
 
        String WindUnit = entity.getWind_Uint();
        if (WindUnit != null) {
            stmt.bindString(22, WindUnit);
        }
 
        String WindSpeed = entity.getWind_SPEED();
        if (WindSpeed != null) {
            stmt.bindString(23, WindSpeed);
        }
 
        // Last column: ordinal 23 at bind index 24. A new field would take index 25 here and
        // offset+24 when read.
        String WindDirection = entity.getWind_direction();
        if (WindDirection != null) {
            stmt.bindString(24, WindDirection);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement. The two
     * must stay in step, or rows would differ depending on which statement type wrote them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherHour entity) {
        stmt.clearBindings();
 
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUnitType());
        stmt.bindDouble(3, entity.getValue());
 
        String Unit = entity.getUnit();
        if (Unit != null) {
            stmt.bindString(4, Unit);
        }
        stmt.bindLong(5, entity.getEpochDateTime());
 
        String IconPhrase = entity.getIconPhrase();
        if (IconPhrase != null) {
            stmt.bindString(6, IconPhrase);
        }
        stmt.bindLong(7, entity.getIsDaylight() ? 1L: 0L);
 
        String DateTime = entity.getDateTime();
        if (DateTime != null) {
            stmt.bindString(8, DateTime);
        }
        stmt.bindLong(9, entity.getSaveTime());
        stmt.bindLong(10, entity.getCityID());
        stmt.bindDouble(11, entity.getDayMin());
        stmt.bindDouble(12, entity.getDayMax());
 
        String Humidity = entity.getHumidity();
        if (Humidity != null) {
            stmt.bindString(13, Humidity);
        }
 
        String UvIndex = entity.getUVIndex();
        if (UvIndex != null) {
            stmt.bindString(14, UvIndex);
        }
 
        String Rain = entity.getRain();
        if (Rain != null) {
            stmt.bindString(15, Rain);
        }
 
        String RainUnit = entity.getRain_UNIT();
        if (RainUnit != null) {
            stmt.bindString(16, RainUnit);
        }
 
        String Visibility = entity.getVisibility();
        if (Visibility != null) {
            stmt.bindString(17, Visibility);
        }
 
        String VisibilityUnit = entity.getVisibility_UNIT();
        if (VisibilityUnit != null) {
            stmt.bindString(18, VisibilityUnit);
        }
 
        String DewPoint = entity.getDewPoint();
        if (DewPoint != null) {
            stmt.bindString(19, DewPoint);
        }
 
        String DewPointUnit = entity.getDewPoint_UNIT();
        if (DewPointUnit != null) {
            stmt.bindString(20, DewPointUnit);
        }
 
        String Precipitation = entity.getPrecipitation();
        if (Precipitation != null) {
            stmt.bindString(21, Precipitation);
        }
 
        String WindUnit = entity.getWind_Uint();
        if (WindUnit != null) {
            stmt.bindString(22, WindUnit);
        }
 
        String WindSpeed = entity.getWind_SPEED();
        if (WindSpeed != null) {
            stmt.bindString(23, WindSpeed);
        }
 
        String WindDirection = entity.getWind_direction();
        if (WindDirection != null) {
            stmt.bindString(24, WindDirection);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The entity's first column is _id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WeatherHour readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query,
        // later when the row also holds other columns. Arguments are passed in ordinal order 0 to
        // 23, so the entity's constructor parameters are expected in that order. IsDaylight is
        // read with getShort and is true for any non-zero value.
        WeatherHour entity = new WeatherHour( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // UnitType
            cursor.getFloat(offset + 2), // Value
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Unit
            cursor.getLong(offset + 4), // EpochDateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // IconPhrase
            cursor.getShort(offset + 6) != 0, // IsDaylight
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // DateTime
            cursor.getLong(offset + 8), // SaveTime
            cursor.getLong(offset + 9), // CityId
            cursor.getFloat(offset + 10), // DayMin
            cursor.getFloat(offset + 11), // DayMax
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Humidity
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // UvIndex
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Rain
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // RainUnit
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Visibility
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // VisibilityUnit
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // DewPoint
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // DewPointUnit
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // Precipitation
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // WindUnit
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // WindSpeed
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // WindDirection
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WeatherHour entity, int offset) {
        // Fills an existing instance in place from the same offsets instead of creating a new one.
        // Every setter runs, so fields whose column is NULL are set to null.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnitType(cursor.getInt(offset + 1));
        entity.setValue(cursor.getFloat(offset + 2));
        entity.setUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEpochDateTime(cursor.getLong(offset + 4));
        entity.setIconPhrase(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value reads as true, matching the 1 or 0 written by bindValues.
        entity.setIsDaylight(cursor.getShort(offset + 6) != 0);
        entity.setDateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSaveTime(cursor.getLong(offset + 8));
        entity.setCityID(cursor.getLong(offset + 9));
        entity.setDayMin(cursor.getFloat(offset + 10));
        entity.setDayMax(cursor.getFloat(offset + 11));
        entity.setHumidity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUVIndex(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRain(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRain_UNIT(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVisibility(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVisibility_UNIT(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDewPoint(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDewPoint_UNIT(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPrecipitation(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWind_Uint(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setWind_SPEED(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWind_direction(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /**
     * rowId is the value SQLite assigned, which equals _id because that column is the INTEGER
     * PRIMARY KEY. Writing it back lets later updates, deletes and identity-scope lookups find
     * this object by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(WeatherHour entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WeatherHour entity) {
        // A null entity and an entity not yet inserted both give a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Always true: each entity can be matched to its row through the _id key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
