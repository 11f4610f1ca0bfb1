/*
 * Maps CityMiniInfo objects to rows of one SQLite table through greenDAO's AbstractDao, which
 * calls these hooks to build statements and to rebuild objects from query results. Writing goes
 * through bindValues, which copies six fields into statement parameters 1 to 6. Reading goes
 * through readKey and the two readEntity methods, which take cursor columns offset+0 to offset+5.
 * The column order is fixed in four places that must agree: the Properties ordinals, the CREATE
 * TABLE column list, the bind indexes and the cursor offsets. After an insert,
 * updateKeyAfterInsert copies the new row id back into the object.
 */
package com.solderio.vweather.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solderio.vweather.ui.model.CityMiniInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_MINI_INFO".
 */
public class CityMiniInfoDao extends AbstractDao<CityMiniInfo, Long> {

    /**
     * createTable and dropTable write this name as their own quoted literal instead of using the
     * constant, so renaming the table means changing all three strings.
     */
    public static final String TABLENAME = "CITY_MINI_INFO";

    /**
     * Properties of entity CityMiniInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The order follows the CityMiniInfo constructor: AdministrativeArea, Country, Key.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * A Property takes its column position, Java type, property name, whether it is the
         * primary key, and its SQL column name. The position ties each field to its place
         * elsewhere: ADMINISTRATIVE_AREA is position 3, so bindValues binds it as parameter 4 and
         * readEntity reads it at offset+3.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IndexStr = new Property(2, String.class, "indexStr", false, "INDEX_STR");
        public final static Property AdministrativeArea = new Property(3, String.class, "AdministrativeArea", false, "ADMINISTRATIVE_AREA");
        public final static Property Country = new Property(4, String.class, "Country", false, "COUNTRY");
        public final static Property Key = new Property(5, String.class, "Key", false, "KEY");
    }


    /**
     * Builds the DAO without a session, which leaves the base class with no WeatherDaoSession to
     * refer back to.
     */
    public CityMiniInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Builds the DAO with the session that created it, so the base class can reach that session.
     */
    public CityMiniInfoDao(DaoConfig config, WeatherDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement succeeds even if the table already exists. When
        // it is false, creating a table that already exists makes SQLite throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is declared INTEGER PRIMARY KEY, SQLite treats it as the row id. Every other
        // column is TEXT with no NOT NULL, so a null field is stored as SQL NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_MINI_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"NAME\" TEXT," + // 1: name
                "\"INDEX_STR\" TEXT," + // 2: indexStr
                "\"ADMINISTRATIVE_AREA\" TEXT," + // 3: AdministrativeArea
                "\"COUNTRY\" TEXT," + // 4: Country
                "\"KEY\" TEXT);"); // 5: Key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is missing makes SQLite throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_MINI_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityMiniInfo entity) {
        // The base class can reuse statements. Clearing the old bindings first makes any parameter
        // skipped below NULL; without it, a null field would keep the value bound for the previous
        // entity.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null id is left unbound and so becomes NULL, and SQLite then assigns the next row id
        // on insert. updateKeyAfterInsert later copies that id back into the entity.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String name = entity.getName();
        if (name != null) {
            // Statement parameters start at 1 while Property ordinals start at 0, so each field's
            // parameter index is its ordinal plus one.
            stmt.bindString(2, name);
        }

        String indexStr = entity.getIndexStr();
        if (indexStr != null) {
            stmt.bindString(3, indexStr);
        }

        String AdministrativeArea = entity.getAdministrativeArea();
        if (AdministrativeArea != null) {
            stmt.bindString(4, AdministrativeArea);
        }

        String Country = entity.getCountry();
        if (Country != null) {
            stmt.bindString(5, Country);
        }

        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(6, Key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityMiniInfo entity) {
        // This overload takes the Android SQLiteStatement instead of greenDAO's DatabaseStatement.
        // The base class calls whichever one matches the statement it holds, so both bodies must
        // bind the same fields at the same indexes.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String indexStr = entity.getIndexStr();
        if (indexStr != null) {
            stmt.bindString(3, indexStr);
        }

        String AdministrativeArea = entity.getAdministrativeArea();
        if (AdministrativeArea != null) {
            stmt.bindString(4, AdministrativeArea);
        }

        String Country = entity.getCountry();
        if (Country != null) {
            stmt.bindString(5, Country);
        }

        String Key = entity.getKey();
        if (Key != null) {
            stmt.bindString(6, Key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset. For example,
        // with offset 0 the key is column 0, and with offset 6 it is column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CityMiniInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked for SQL NULL before reading, because calling getString or getLong
        // on a NULL column would not give back a Java null. The arguments must follow the
        // constructor's parameter order exactly.
        CityMiniInfo entity = new CityMiniInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // indexStr
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // AdministrativeArea
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Country
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // Key
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityMiniInfo entity, int offset) {
        // Fills an existing instance with the same column mapping as the two-argument readEntity,
        // so a change to one of them must be made in the other too.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndexStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdministrativeArea(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(CityMiniInfo entity, long rowId) {
        // With a table declared this way, the rowId SQLite returns is the _id value. Setting it
        // here lets a later update or delete of the same object find its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityMiniInfo entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing instances, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

}
