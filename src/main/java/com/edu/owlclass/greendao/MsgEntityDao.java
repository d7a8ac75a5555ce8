/*
 * Maps MsgEntity objects to MSG_ENTITY rows with eleven fields: a Long key, then msgId, showType,
 * title, pic, content, timestamp, action, isRead, memberId and extra. createTable and dropTable
 * build their DDL from the flag arguments. The bindValues overloads write the fields to statement
 * positions 1 to 11, and readKey and the readEntity pair read them from cursor columns offset to
 * offset+10. isRead is the only field converted on the way, stored as the integer 1 or 0 and read
 * back as true for any non-zero value.
 */
package com.edu.owlclass.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.f;

public class MsgEntityDao extends a_2<MsgEntity, Long> {

    public static final String TABLENAME = "MSG_ENTITY";

    public static class Properties {
        /**
         * For every property here, ordinal n is bind position n+1 and cursor column offset+n; e.g.
         * Timestamp is ordinal 6, position 7, column offset+6.
         */
        public final static f Id = new f(0, Long.class, "id", true, "Id");
        public final static f MsgId = new f(1, int.class, "msgId", false, "MSG_ID");
        public final static f ShowType = new f(2, int.class, "showType", false, "SHOW_TYPE");
        public final static f Title = new f(3, String.class, "title", false, "TITLE");
        public final static f Pic = new f(4, String.class, "pic", false, "PIC");
        public final static f Content = new f(5, String.class, "content", false, "CONTENT");
        public final static f Timestamp = new f(6, long.class, "timestamp", false, "TIMESTAMP");
        public final static f Action = new f(7, String.class, "action", false, "ACTION");
        /**
         * SQLite has no boolean column type, so this Java boolean is kept in an INTEGER column.
         */
        public final static f IsRead = new f(8, boolean.class, "isRead", false, "IS_READ");
        public final static f MemberId = new f(9, int.class, "memberId", false, "MEMBER_ID");
        public final static f Extra = new f(10, String.class, "extra", false, "EXTRA");
    }


    public MsgEntityDao(org.greenrobot.greendao.b.a_2 config) {
        super(config);
    }
    
    public MsgEntityDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every primitive field (msgId, showType, timestamp, isRead, memberId) gets a NOT NULL
        // column, while the String fields stay nullable. Id is INTEGER PRIMARY KEY, so it aliases
        // the rowid, and an insert without an id gets one assigned.
        db.a("CREATE TABLE " + constraint + "\"MSG_ENTITY\" (" + //
                "\"Id\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL ," + // 1: msgId
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 2: showType
                "\"TITLE\" TEXT," + // 3: title
                "\"PIC\" TEXT," + // 4: pic
                "\"CONTENT\" TEXT," + // 5: content
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 6: timestamp
                "\"ACTION\" TEXT," + // 7: action
                "\"IS_READ\" INTEGER NOT NULL ," + // 8: isRead
                "\"MEMBER_ID\" INTEGER NOT NULL ," + // 9: memberId
                "\"EXTRA\" TEXT);"); // 10: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_ENTITY\"";
        db.a(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(c stmt, MsgEntity entity) {
        stmt.d();
 
        // Passes the same position and value pairs as the SQLiteStatement overload below,
        // including 1L or 0L for isRead at position 9.
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getMsgId());
        stmt.a(3, entity.getShowType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.a(4, title);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.a(5, pic);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.a(6, content);
        }
        stmt.a(7, entity.getTimestamp());
 
        String action = entity.getAction();
        if (action != null) {
            stmt.a(8, action);
        }
        // isRead is turned into 1L or 0L here, the same encoding readEntity decodes.
        stmt.a(9, entity.getIsRead() ? 1L: 0L);
        stmt.a(10, entity.getMemberId());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.a(11, extra);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgEntity entity) {
        // Clearing first matters because statements are reused: a null title, pic, content, action
        // or extra is left unbound and must become NULL, not the previous message's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally to match their NOT NULL columns; only the id
        // and the String fields may be left unbound.
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getShowType());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        // timestamp is written at position 7, between content and action, following the CREATE
        // TABLE column order.
        stmt.bindLong(7, entity.getTimestamp());
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(8, action);
        }
        // true is stored as 1 and false as 0; readEntity maps any non-zero value back to true.
        stmt.bindLong(9, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(10, entity.getMemberId());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public MsgEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 10 are read in Properties order. Primitive fields are read
        // without isNull checks because their columns are NOT NULL.
        MsgEntity entity = new MsgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // msgId
            cursor.getInt(offset + 2), // showType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pic
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getLong(offset + 6), // timestamp
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // action
            cursor.getShort(offset + 8) != 0, // isRead
            cursor.getInt(offset + 9), // memberId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // extra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgEntity entity, int offset) {
        // Refills an existing instance in place, reading the same columns in the same order as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getInt(offset + 1));
        entity.setShowType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTimestamp(cursor.getLong(offset + 6));
        entity.setAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false; any other non-zero
        // value, such as 2, also reads as true.
        entity.setIsRead(cursor.getShort(offset + 8) != 0);
        entity.setMemberId(cursor.getInt(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MsgEntity entity, long rowId) {
        // Writes the rowid SQLite assigned on insert, e.g. 40, into the entity so later updates
        // and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MsgEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MsgEntity entity) {
        // Dereferences the entity, so it must not be null; a message not yet inserted, with a null
        // id, reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
