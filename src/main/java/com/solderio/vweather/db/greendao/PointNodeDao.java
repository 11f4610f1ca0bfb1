/*
 * Maps PointNode records to a 19-column SQLite table through greenDAO's AbstractDao hooks.
 * bindValues writes each field to parameter ordinal+1, and the two readEntity methods read it back
 * from cursor column offset+ordinal, in the same order as the Properties list and the CREATE TABLE
 * columns. Columns 1 to 3 and 5 to 17 are nullable text. saveTime (4) and state (18) are Java
 * primitives, stored in NOT NULL INTEGER columns, and are bound and read without null checks.
 * After an insert, the row id SQLite assigns is copied back into _id.
 */
package com.solderio.vweather.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solderio.vweather.ui.model.PointNode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POINT_NODE".
 */
public class PointNodeDao extends AbstractDao<PointNode, Long> {

    /**
     * createTable and dropTable write this name as their own quoted literal, so a rename has to
     * change those strings as well.
     */
    public static final String TABLENAME = "POINT_NODE";

    /**
     * Properties of entity PointNode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The order follows the PointNode constructor, where interfaceName comes second to last.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Channel = new Property(1, String.class, "channel", false, "CHANNEL");
        public final static Property Brand = new Property(2, String.class, "brand", false, "BRAND");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        /**
         * Because the type is the primitive long, the column is declared NOT NULL and is always
         * bound. A record with no set value is stored as 0.
         */
        public final static Property SaveTime = new Property(4, long.class, "saveTime", false, "SAVE_TIME");
        public final static Property CurClientVersionName = new Property(5, String.class, "curClientVersionName", false, "CUR_CLIENT_VERSION_NAME");
        public final static Property CurClientVersionCode = new Property(6, String.class, "curClientVersionCode", false, "CUR_CLIENT_VERSION_CODE");
        public final static Property CountryCode = new Property(7, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property Imei = new Property(8, String.class, "imei", false, "IMEI");
        public final static Property Imsi = new Property(9, String.class, "imsi", false, "IMSI");
        public final static Property CheckPointType = new Property(10, String.class, "CheckPointType", false, "CHECK_POINT_TYPE");
        public final static Property CurPage = new Property(11, String.class, "curPage", false, "CUR_PAGE");
        public final static Property LastPage = new Property(12, String.class, "lastPage", false, "LAST_PAGE");
        public final static Property SearchContent = new Property(13, String.class, "searchContent", false, "SEARCH_CONTENT");
        public final static Property CityAction = new Property(14, String.class, "cityAction", false, "CITY_ACTION");
        public final static Property Cityname = new Property(15, String.class, "cityname", false, "CITYNAME");
        public final static Property ShareChannel = new Property(16, String.class, "shareChannel", false, "SHARE_CHANNEL");
        public final static Property InterfaceName = new Property(17, String.class, "interfaceName", false, "INTERFACE_NAME");
        /**
         * state is the primitive int in the last position, so it goes to parameter 19 and cursor
         * column offset+18.
         */
        public final static Property State = new Property(18, int.class, "state", false, "STATE");
    }


    public PointNodeDao(DaoConfig config) {
        super(config);
    }

    public PointNodeDao(DaoConfig config, WeatherDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns must be listed in Property ordinal order, because readEntity reads them by
        // position and not by name. SAVE_TIME and STATE are the only NOT NULL columns besides the
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"POINT_NODE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"CHANNEL\" TEXT," + // 1: channel
                "\"BRAND\" TEXT," + // 2: brand
                "\"TIME\" TEXT," + // 3: time
                "\"SAVE_TIME\" INTEGER NOT NULL ," + // 4: saveTime
                "\"CUR_CLIENT_VERSION_NAME\" TEXT," + // 5: curClientVersionName
                "\"CUR_CLIENT_VERSION_CODE\" TEXT," + // 6: curClientVersionCode
                "\"COUNTRY_CODE\" TEXT," + // 7: countryCode
                "\"IMEI\" TEXT," + // 8: imei
                "\"IMSI\" TEXT," + // 9: imsi
                "\"CHECK_POINT_TYPE\" TEXT," + // 10: CheckPointType
                "\"CUR_PAGE\" TEXT," + // 11: curPage
                "\"LAST_PAGE\" TEXT," + // 12: lastPage
                "\"SEARCH_CONTENT\" TEXT," + // 13: searchContent
                "\"CITY_ACTION\" TEXT," + // 14: cityAction
                "\"CITYNAME\" TEXT," + // 15: cityname
                "\"SHARE_CHANNEL\" TEXT," + // 16: shareChannel
                "\"INTERFACE_NAME\" TEXT," + // 17: interfaceName
                "\"STATE\" INTEGER NOT NULL );"); // 18: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_NODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PointNode entity) {
        // Statements can be reused across entities. Clearing stops a null field from silently
        // keeping the string bound for the previous record.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null id stays unbound, so it is NULL on insert and SQLite assigns a new row id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(2, channel);
        }

        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(3, brand);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
        // saveTime is bound without a null check because it is a primitive and its column is NOT
        // NULL.
        stmt.bindLong(5, entity.getSaveTime());

        // The nullable string fields below all follow one rule: bind at ordinal+1 when the value
        // is non-null, and leave the parameter NULL otherwise. For example, interfaceName has
        // ordinal 17 and is bound at 18.
        String curClientVersionName = entity.getCurClientVersionName();
        if (curClientVersionName != null) {
            stmt.bindString(6, curClientVersionName);
        }

        String curClientVersionCode = entity.getCurClientVersionCode();
        if (curClientVersionCode != null) {
            stmt.bindString(7, curClientVersionCode);
        }

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(8, countryCode);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(9, imei);
        }

        String imsi = entity.getImsi();
        if (imsi != null) {
            stmt.bindString(10, imsi);
        }

        String checkPointType = entity.getCheckPointType();
        if (checkPointType != null) {
            stmt.bindString(11, checkPointType);
        }

        String curPage = entity.getCurPage();
        if (curPage != null) {
            stmt.bindString(12, curPage);
        }

        String lastPage = entity.getLastPage();
        if (lastPage != null) {
            stmt.bindString(13, lastPage);
        }

        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(14, searchContent);
        }

        String cityAction = entity.getCityAction();
        if (cityAction != null) {
            stmt.bindString(15, cityAction);
        }

        String cityname = entity.getCityname();
        if (cityname != null) {
            stmt.bindString(16, cityname);
        }

        String shareChannel = entity.getShareChannel();
        if (shareChannel != null) {
            stmt.bindString(17, shareChannel);
        }

        String interfaceName = entity.getInterfaceName();
        if (interfaceName != null) {
            stmt.bindString(18, interfaceName);
        }
        // state is always bound, and the int is widened to long for bindLong.
        stmt.bindLong(19, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PointNode entity) {
        // This mirrors the DatabaseStatement overload for the Android statement type. The 19
        // indexes here must match the other overload exactly.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(2, channel);
        }

        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(3, brand);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
        stmt.bindLong(5, entity.getSaveTime());

        String curClientVersionName = entity.getCurClientVersionName();
        if (curClientVersionName != null) {
            stmt.bindString(6, curClientVersionName);
        }

        String curClientVersionCode = entity.getCurClientVersionCode();
        if (curClientVersionCode != null) {
            stmt.bindString(7, curClientVersionCode);
        }

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(8, countryCode);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(9, imei);
        }

        String imsi = entity.getImsi();
        if (imsi != null) {
            stmt.bindString(10, imsi);
        }

        String checkPointType = entity.getCheckPointType();
        if (checkPointType != null) {
            stmt.bindString(11, checkPointType);
        }

        String curPage = entity.getCurPage();
        if (curPage != null) {
            stmt.bindString(12, curPage);
        }

        String lastPage = entity.getLastPage();
        if (lastPage != null) {
            stmt.bindString(13, lastPage);
        }

        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(14, searchContent);
        }

        String cityAction = entity.getCityAction();
        if (cityAction != null) {
            stmt.bindString(15, cityAction);
        }

        String cityname = entity.getCityname();
        if (cityname != null) {
            stmt.bindString(16, cityname);
        }

        String shareChannel = entity.getShareChannel();
        if (shareChannel != null) {
            stmt.bindString(17, shareChannel);
        }

        String interfaceName = entity.getInterfaceName();
        if (interfaceName != null) {
            stmt.bindString(18, interfaceName);
        }
        stmt.bindLong(19, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, at offset, and returns null
        // when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PointNode readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 19 consecutive columns starting at offset. The text columns are
        // checked for NULL first, while saveTime at offset+4 and state at offset+18 are read
        // directly because their columns are NOT NULL.
        PointNode entity = new PointNode(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channel
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brand
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
                cursor.getLong(offset + 4), // saveTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // curClientVersionName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // curClientVersionCode
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // countryCode
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imei
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imsi
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // CheckPointType
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // curPage
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastPage
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // searchContent
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cityAction
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cityname
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // shareChannel
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // interfaceName
                cursor.getInt(offset + 18) // state
        );
        // The new object carries the row's _id, so the base class can match it against the key
        // that readKey returns.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PointNode entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, using the same positions
        // as the constructor-based readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrand(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Read with no NULL check, which relies on the NOT NULL constraint on SAVE_TIME.
        entity.setSaveTime(cursor.getLong(offset + 4));
        entity.setCurClientVersionName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurClientVersionCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCountryCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImei(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImsi(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCheckPointType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCurPage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastPage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSearchContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCityAction(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCityname(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShareChannel(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setInterfaceName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Read with no NULL check, which relies on the NOT NULL constraint on STATE.
        entity.setState(cursor.getInt(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(PointNode entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the rowId SQLite returns is that key, and storing it
        // lets later updates find this row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PointNode entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write into existing PointNode instances, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

}
