/*
 * Maps the MSG_ENTITY table to MsgEntity message records for greenDAO, combining a nullable
 * auto-assigned Long id with int, long, boolean and text fields. createTable and dropTable manage
 * the schema, while readEntity and the bindValues overloads translate in Properties order. When an
 * entity is inserted with a null id, updateKeyAfterInsert stores the row id that SQLite picks. The
 * boolean isRead is kept in an INTEGER column as 0 or 1.
 */
package com.edu.owlclass.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.edu.owlclass.greendao.MsgEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MsgEntityDao extends AbstractDao<MsgEntity, Long> {
    public static final String TABLENAME = "MSG_ENTITY";

    /**
     * Multi-word column names here use underscores (MSG_ID, SHOW_TYPE, IS_READ, MEMBER_ID).
     * Queries built from these Property objects get them right, but hand-written SQL has to use
     * the same spelling.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property MsgId = new Property(1, Integer.TYPE, "msgId", false, "MSG_ID");
        public static final Property ShowType = new Property(2, Integer.TYPE, "showType", false, "SHOW_TYPE");
        public static final Property Title = new Property(3, String.class, "title", false, "TITLE");
        public static final Property Pic = new Property(4, String.class, "pic", false, "PIC");
        public static final Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public static final Property Timestamp = new Property(6, Long.TYPE, "timestamp", false, "TIMESTAMP");
        public static final Property Action = new Property(7, String.class, "action", false, "ACTION");
        /**
         * A Java boolean has no SQLite column type, so IsRead lives in an INTEGER column and is
         * converted on every read and bind.
         */
        public static final Property IsRead = new Property(8, Boolean.TYPE, "isRead", false, "IS_READ");
        public static final Property MemberId = new Property(9, Integer.TYPE, "memberId", false, "MEMBER_ID");
        public static final Property Extra = new Property(10, String.class, "extra", false, "EXTRA");
    }

    public MsgEntityDao(DaoConfig config) {
        super(config);
    }

    public MsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(z ? "IF NOT EXISTS " : "");
        // Each column mapped from a Java primitive (MSG_ID, SHOW_TYPE, TIMESTAMP, IS_READ,
        // MEMBER_ID) is NOT NULL and is bound and read without null checks; ID and the TEXT
        // columns allow NULL.
        sb.append("\"MSG_ENTITY\" (\"ID\" INTEGER PRIMARY KEY UNIQUE ,\"MSG_ID\" INTEGER NOT NULL ,\"SHOW_TYPE\" INTEGER NOT NULL ,\"TITLE\" TEXT,\"PIC\" TEXT,\"CONTENT\" TEXT,\"TIMESTAMP\" INTEGER NOT NULL ,\"ACTION\" TEXT,\"IS_READ\" INTEGER NOT NULL ,\"MEMBER_ID\" INTEGER NOT NULL ,\"EXTRA\" TEXT);");
        db.execSQL(sb.toString());
    }

    public static void dropTable(Database db, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(z ? "IF EXISTS " : "");
        sb.append("\"MSG_ENTITY\"");
        db.execSQL(sb.toString());
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long getKey(MsgEntity msgEntity) {
        if (msgEntity != null) {
            return msgEntity.getId();
        }
        return null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public boolean hasKey(MsgEntity msgEntity) {
        return msgEntity.getId() != null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public MsgEntity readEntity(Cursor cursor, int i) {
        int i2 = i + 0;
        int i3 = i + 3;
        int i4 = i + 4;
        int i5 = i + 5;
        int i6 = i + 7;
        int i7 = i + 10;
        return new MsgEntity(cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2)), cursor.getInt(i + 1), cursor.getInt(i + 2), cursor.isNull(i3) ? null : cursor.getString(i3), cursor.isNull(i4) ? null : cursor.getString(i4), cursor.isNull(i5) ? null : cursor.getString(i5), cursor.getLong(i + 6), cursor.isNull(i6) ? null : cursor.getString(i6), cursor.getShort(i + 8) != 0, cursor.getInt(i + 9), cursor.isNull(i7) ? null : cursor.getString(i7));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void readEntity(Cursor cursor, MsgEntity msgEntity, int i) {
        int i2 = i + 0;
        msgEntity.setId(cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2)));
        msgEntity.setMsgId(cursor.getInt(i + 1));
        msgEntity.setShowType(cursor.getInt(i + 2));
        int i3 = i + 3;
        msgEntity.setTitle(cursor.isNull(i3) ? null : cursor.getString(i3));
        int i4 = i + 4;
        msgEntity.setPic(cursor.isNull(i4) ? null : cursor.getString(i4));
        int i5 = i + 5;
        msgEntity.setContent(cursor.isNull(i5) ? null : cursor.getString(i5));
        msgEntity.setTimestamp(cursor.getLong(i + 6));
        int i6 = i + 7;
        msgEntity.setAction(cursor.isNull(i6) ? null : cursor.getString(i6));
        msgEntity.setIsRead(cursor.getShort(i + 8) != 0);
        msgEntity.setMemberId(cursor.getInt(i + 9));
        int i7 = i + 10;
        msgEntity.setExtra(cursor.isNull(i7) ? null : cursor.getString(i7));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long readKey(Cursor cursor, int i) {
        int i2 = i + 0;
        // Returns null when ID is NULL.
        return cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final Long updateKeyAfterInsert(MsgEntity msgEntity, long j) {
        msgEntity.setId(j);
        return Long.valueOf(j);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final void bindValues(DatabaseStatement stmt, MsgEntity msgEntity) {
        // clearBindings prevents a reused statement from keeping the previous message's values. A
        // null id stays unbound, so SQLite assigns ID.
        stmt.clearBindings();
        Long id = msgEntity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, msgEntity.getMsgId());
        stmt.bindLong(3, msgEntity.getShowType());
        String title = msgEntity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String pic = msgEntity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
        String content = msgEntity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, msgEntity.getTimestamp());
        String action = msgEntity.getAction();
        if (action != null) {
            stmt.bindString(8, action);
        }
        // The boolean is bound as 1 or 0, the same encoding readEntity decodes.
        stmt.bindLong(9, msgEntity.getIsRead() ? 1L : 0L);
        stmt.bindLong(10, msgEntity.getMemberId());
        String extra = msgEntity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final void bindValues(SQLiteStatement sQLiteStatement, MsgEntity msgEntity) {
        sQLiteStatement.clearBindings();
        Long id = msgEntity.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        sQLiteStatement.bindLong(2, msgEntity.getMsgId());
        sQLiteStatement.bindLong(3, msgEntity.getShowType());
        String title = msgEntity.getTitle();
        if (title != null) {
            sQLiteStatement.bindString(4, title);
        }
        String pic = msgEntity.getPic();
        if (pic != null) {
            sQLiteStatement.bindString(5, pic);
        }
        String content = msgEntity.getContent();
        if (content != null) {
            sQLiteStatement.bindString(6, content);
        }
        sQLiteStatement.bindLong(7, msgEntity.getTimestamp());
        String action = msgEntity.getAction();
        if (action != null) {
            sQLiteStatement.bindString(8, action);
        }
        sQLiteStatement.bindLong(9, msgEntity.getIsRead() ? 1L : 0L);
        sQLiteStatement.bindLong(10, msgEntity.getMemberId());
        String extra = msgEntity.getExtra();
        if (extra != null) {
            sQLiteStatement.bindString(11, extra);
        }
    }
}
