/*
 * Maps LayoutEntity objects to the LAYOUT_ENTITY SQLite table through greenDAO. The static
 * createTable and dropTable methods manage the schema. The bindValues overloads copy an entity's
 * id and layoutResp into statement parameters 1 and 2, and readKey and the readEntity pair read
 * them back from cursor columns offset and offset+1. Properties, the CREATE TABLE columns, the
 * bind positions and the cursor offsets must use the same field order, so a new field goes in the
 * same place in each.
 */
package com.edu.owlclass.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.edu.owlclass.greendao.LayoutEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class LayoutEntityDao extends AbstractDao<LayoutEntity, Long> {

    public static final String TABLENAME = "LAYOUT_ENTITY";

    public static class Properties {
        /**
         * Ordinal 0 ties the key to bind position 1 and cursor column offset+0; unlike the lesson
         * tables, the key column here is named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LayoutResp = new Property(1, String.class, "layoutResp", false, "LAYOUTRESP");
    }


    public LayoutEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public LayoutEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so an insert with no id
        // bound gets a fresh row id, which updateKeyAfterInsert then writes back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"LAYOUT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LAYOUTRESP\" TEXT);"); // 1: layoutResp
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAYOUT_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LayoutEntity entity) {
        // Statements are reused between entities, so clearing first makes any parameter skipped
        // below NULL rather than a value left over from the previous entity.
        stmt.clearBindings();
 
        // A null id stays unbound and therefore NULL, which lets SQLite assign the row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String layoutResp = entity.getLayoutResp();
        if (layoutResp != null) {
            stmt.bindString(2, layoutResp);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LayoutEntity entity) {
        // Same binding as the DatabaseStatement overload above; both must change together if a
        // column is added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String layoutResp = entity.getLayoutResp();
        if (layoutResp != null) {
            stmt.bindString(2, layoutResp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public LayoutEntity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the property ordinal, so with offset 2 the id comes from
        // column 2 and layoutResp from column 3. SQL NULLs come back as Java null.
        LayoutEntity entity = new LayoutEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // layoutResp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LayoutEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLayoutResp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LayoutEntity entity, long rowId) {
        // Called after an insert with the row id SQLite assigned, e.g. 7, which becomes the
        // entity's id so later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LayoutEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LayoutEntity entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null; an entity whose id
        // is still null reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
