/*
 * Maps OwlData rows, each holding a string key, an update-date string and a response string, to
 * SQLite through greenDAO's AbstractDao. The row key is a nullable Long _id. An entity without one
 * is inserted with that parameter unbound, SQLite assigns the id, and updateKeyAfterInsert stores
 * it back on the entity, after which hasKey reports true. The Properties ordinals fix the column
 * order that createTable, both bindValues overloads and both readEntity overloads must follow.
 */
package com.edu.owlclass.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.edu.owlclass.greendao.OwlData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OWL_DATA": one cached JSON response per DATA_UNIQUE key (see OwlDataKey).
 */
public class OwlDataDao extends AbstractDao<OwlData, Long> {

    public static final String TABLENAME = "OWL_DATA";

    public static class Properties {
        /**
         * The id column is named "_id", while the other columns use upper-case names, so queries
         * must use this exact name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataUnique = new Property(1, String.class, "dataUnique", false, "DATA_UNIQUE");
        public final static Property UpdateDate = new Property(2, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property DataResp = new Property(3, String.class, "dataResp", false, "DATA_RESP");
    }

    public OwlDataDao(DaoConfig config) {
        super(config);
    }

    public OwlDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nothing in this schema stops two rows from sharing a DATA_UNIQUE value, so keeping one
        // row per key is up to the code that writes them. AUTOINCREMENT makes SQLite never reuse
        // the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"OWL_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_UNIQUE\" TEXT," + // 1: dataUnique
                "\"UPDATE_DATE\" TEXT," + // 2: updateDate
                "\"DATA_RESP\" TEXT);"); // 3: dataResp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OWL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OwlData entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL, so on insert the INTEGER PRIMARY KEY column
            // receives a fresh id from SQLite.
            stmt.bindLong(1, id);
        }

        String dataUnique = entity.getDataUnique();
        if (dataUnique != null) {
            stmt.bindString(2, dataUnique);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(3, updateDate);
        }

        String dataResp = entity.getDataResp();
        if (dataResp != null) {
            stmt.bindString(4, dataResp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OwlData entity) {
        // This platform-statement overload mirrors the one above index for index and must be
        // changed along with it.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String dataUnique = entity.getDataUnique();
        if (dataUnique != null) {
            stmt.bindString(2, dataUnique);
        }

        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(3, updateDate);
        }

        String dataResp = entity.getDataResp();
        if (dataResp != null) {
            stmt.bindString(4, dataResp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike the courseId tables, the key is read with a null check, which matches the
        // nullable Long type of id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OwlData readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset; with offset 2, for example, dataResp comes from
        // cursor column 5.
        OwlData entity = new OwlData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dataUnique
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // updateDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // dataResp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OwlData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataUnique(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUpdateDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDataResp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(OwlData entity, long rowId) {
        // rowId is the id SQLite has just assigned, so after an insert the entity carries the same
        // key as its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OwlData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OwlData entity) {
        // An entity built without an id reports false until an insert or a cursor read sets one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
