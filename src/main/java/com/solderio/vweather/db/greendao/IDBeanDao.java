/*
 * Maps IDBean objects to a single-column SQLite table whose only content is the _id primary key.
 * Writing uses bindValues, reading uses readKey and readEntity, and after an insert the assigned
 * row id is written back through updateKeyAfterInsert. Since nothing but the key is stored,
 * inserting an entity with a null id just adds a row with a new id.
 */
package com.solderio.vweather.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solderio.vweather.ui.api.bean.ad.IDBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IDBEAN".
 */
public class IDBeanDao extends AbstractDao<IDBean, Long> {

    public static final String TABLENAME = "IDBEAN";

    /**
     * Properties of entity IDBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only Property is at position 0, which is statement parameter 1 and cursor column
         * offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");
    }


    public IDBeanDao(DaoConfig config) {
        super(config);
    }

    public IDBeanDao(DaoConfig config, WeatherDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it in when it is
        // inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"IDBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: _id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDBEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IDBean entity) {
        stmt.clearBindings();

        // A null id is left unbound, so it becomes NULL after clearBindings and SQLite then picks
        // the id.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IDBean entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is the first column of this entity's block in the cursor, which starts at
        // offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IDBean readEntity(Cursor cursor, int offset) {
        // A NULL key column is read as a Java null instead of the 0 that getLong would return.
        IDBean entity = new IDBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // _id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IDBean entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(IDBean entity, long rowId) {
        // Copies the id SQLite assigned back into the entity, so the object now matches its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IDBean entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
