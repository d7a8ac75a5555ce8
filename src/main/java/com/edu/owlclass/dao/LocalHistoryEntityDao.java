/*
 * Maps course-history rows of the LOCAL_HISTORY_ENTITY SQLite table to LocalHistoryEntity objects
 * for greenDAO's AbstractDao, keyed by the entity's primitive course id. The static createTable
 * and dropTable manage the schema, and the Properties ordinals fix each column's position.
 * readEntity turns a cursor row into an entity, and the two bindValues overloads fill statements
 * in the same column order. The course id is the SQLite INTEGER PRIMARY KEY and so doubles as the
 * row id, which gives one row per course.
 */
package com.edu.owlclass.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.edu.owlclass.greendao.LocalHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LocalHistoryEntityDao extends AbstractDao<LocalHistoryEntity, Long> {
    public static final String TABLENAME = "LOCAL_HISTORY_ENTITY";

    /**
     * Column descriptors for greenDAO queries. Each ordinal is the column's zero-based position in
     * CREATE TABLE and the offset readEntity adds to i, and its bind index is ordinal plus one.
     * For example, Price, ordinal 12, is read at i + 12 and bound at 13. Moving an entry without
     * changing createTable, readEntity and both bindValues shifts every later column.
     */
    public static class Properties {
        /**
         * The only primary-key property, declared as primitive long so it can never be null; a
         * course id of 0 is stored as 0 rather than getting an auto-assigned key.
         */
        public static final Property CourseId = new Property(0, long.class, "courseId", true, "COURSEID");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property Source = new Property(2, String.class, "source", false, "SOURCE");
        public static final Property Thumb = new Property(3, String.class, "thumb", false, "THUMB");
        /**
         * Schedule is a primitive int and, apart from the key, the only NOT NULL column, so it is
         * bound and read without null checks; every other column is nullable TEXT.
         */
        public static final Property Schedule = new Property(4, Integer.TYPE, "schedule", false, "SCHEDULE");
        public static final Property Timestamp = new Property(5, String.class, "timestamp", false, "TIMESTAMP");
        public static final Property Lesson = new Property(6, String.class, "lesson", false, "LESSON");
        public static final Property Playtime = new Property(7, String.class, "playtime", false, "PLAYTIME");
        public static final Property Subject = new Property(8, String.class, "subject", false, "SUBJECT");
        public static final Property Type = new Property(9, String.class, "type", false, "TYPE");
        public static final Property BookVersion = new Property(10, String.class, "bookVersion", false, "BOOKVERSION");
        public static final Property ClassName = new Property(11, String.class, "className", false, "CLASSNAME");
        public static final Property Price = new Property(12, String.class, "price", false, "PRICE");
    }

    public LocalHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public LocalHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * When z is true, IF NOT EXISTS is appended, so running this against a database that already
     * has the table does nothing; when z is false, SQLite raises an error if the table exists.
     */
    public static void createTable(Database db, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(z ? "IF NOT EXISTS " : "");
        // Because COURSEID is an INTEGER PRIMARY KEY, it is an alias of the row id, so a second
        // entity with the same course id fails on a plain insert and replaces the old row on
        // insertOrReplace.
        sb.append("\"LOCAL_HISTORY_ENTITY\" (\"COURSEID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ,\"NAME\" TEXT,\"SOURCE\" TEXT,\"THUMB\" TEXT,\"SCHEDULE\" INTEGER NOT NULL ,\"TIMESTAMP\" TEXT,\"LESSON\" TEXT,\"PLAYTIME\" TEXT,\"SUBJECT\" TEXT,\"TYPE\" TEXT,\"BOOKVERSION\" TEXT,\"CLASSNAME\" TEXT,\"PRICE\" TEXT);");
        db.execSQL(sb.toString());
    }

    /**
     * When z is true, IF EXISTS lets the drop run on a database that never had the table; when z
     * is false, a missing table raises an error.
     */
    public static void dropTable(Database db, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(z ? "IF EXISTS " : "");
        sb.append("\"LOCAL_HISTORY_ENTITY\"");
        db.execSQL(sb.toString());
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long getKey(LocalHistoryEntity localHistoryEntity) {
        if (localHistoryEntity != null) {
            return localHistoryEntity.getCourseId();
        }
        return null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public boolean hasKey(LocalHistoryEntity localHistoryEntity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public LocalHistoryEntity readEntity(Cursor cursor, int i) {
        int i2 = i + 0;
        int i3 = i + 1;
        int i4 = i + 2;
        int i5 = i + 3;
        int i6 = i + 5;
        int i7 = i + 6;
        int i8 = i + 7;
        int i9 = i + 8;
        int i10 = i + 9;
        int i11 = i + 10;
        int i12 = i + 11;
        int i13 = i + 12;
        return new LocalHistoryEntity(cursor.getLong(i2), cursor.isNull(i3) ? null : cursor.getString(i3), cursor.isNull(i4) ? null : cursor.getString(i4), cursor.isNull(i5) ? null : cursor.getString(i5), cursor.getInt(i + 4), cursor.isNull(i6) ? null : cursor.getString(i6), cursor.isNull(i7) ? null : cursor.getString(i7), cursor.isNull(i8) ? null : cursor.getString(i8), cursor.isNull(i9) ? null : cursor.getString(i9), cursor.isNull(i10) ? null : cursor.getString(i10), cursor.isNull(i11) ? null : cursor.getString(i11), cursor.isNull(i12) ? null : cursor.getString(i12), cursor.isNull(i13) ? null : cursor.getString(i13));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void readEntity(Cursor cursor, LocalHistoryEntity localHistoryEntity, int i) {
        localHistoryEntity.setCourseId(cursor.getLong(i + 0));
        int i2 = i + 1;
        localHistoryEntity.setName(cursor.isNull(i2) ? null : cursor.getString(i2));
        int i3 = i + 2;
        localHistoryEntity.setSource(cursor.isNull(i3) ? null : cursor.getString(i3));
        int i4 = i + 3;
        localHistoryEntity.setThumb(cursor.isNull(i4) ? null : cursor.getString(i4));
        localHistoryEntity.setSchedule(cursor.getInt(i + 4));
        int i5 = i + 5;
        localHistoryEntity.setTimestamp(cursor.isNull(i5) ? null : cursor.getString(i5));
        int i6 = i + 6;
        localHistoryEntity.setLesson(cursor.isNull(i6) ? null : cursor.getString(i6));
        int i7 = i + 7;
        localHistoryEntity.setPlaytime(cursor.isNull(i7) ? null : cursor.getString(i7));
        int i8 = i + 8;
        localHistoryEntity.setSubject(cursor.isNull(i8) ? null : cursor.getString(i8));
        int i9 = i + 9;
        localHistoryEntity.setType(cursor.isNull(i9) ? null : cursor.getString(i9));
        int i10 = i + 10;
        localHistoryEntity.setBookVersion(cursor.isNull(i10) ? null : cursor.getString(i10));
        int i11 = i + 11;
        localHistoryEntity.setClassName(cursor.isNull(i11) ? null : cursor.getString(i11));
        int i12 = i + 12;
        localHistoryEntity.setPrice(cursor.isNull(i12) ? null : cursor.getString(i12));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long readKey(Cursor cursor, int i) {
        return Long.valueOf(cursor.getLong(i + 0));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final Long updateKeyAfterInsert(LocalHistoryEntity localHistoryEntity, long j) {
        localHistoryEntity.setCourseId(j);
        return Long.valueOf(j);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final void bindValues(DatabaseStatement stmt, LocalHistoryEntity localHistoryEntity) {
        stmt.clearBindings();
        stmt.bindLong(1, localHistoryEntity.getCourseId());
        String name = localHistoryEntity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String source = localHistoryEntity.getSource();
        if (source != null) {
            stmt.bindString(3, source);
        }
        String thumb = localHistoryEntity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
        stmt.bindLong(5, localHistoryEntity.getSchedule());
        String timestamp = localHistoryEntity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(6, timestamp);
        }
        String lesson = localHistoryEntity.getLesson();
        if (lesson != null) {
            stmt.bindString(7, lesson);
        }
        String playtime = localHistoryEntity.getPlaytime();
        if (playtime != null) {
            stmt.bindString(8, playtime);
        }
        String subject = localHistoryEntity.getSubject();
        if (subject != null) {
            stmt.bindString(9, subject);
        }
        String type = localHistoryEntity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
        String bookVersion = localHistoryEntity.getBookVersion();
        if (bookVersion != null) {
            stmt.bindString(11, bookVersion);
        }
        String className = localHistoryEntity.getClassName();
        if (className != null) {
            stmt.bindString(12, className);
        }
        String price = localHistoryEntity.getPrice();
        if (price != null) {
            stmt.bindString(13, price);
        }
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final void bindValues(SQLiteStatement sQLiteStatement, LocalHistoryEntity localHistoryEntity) {
        sQLiteStatement.clearBindings();
        sQLiteStatement.bindLong(1, localHistoryEntity.getCourseId());
        String name = localHistoryEntity.getName();
        if (name != null) {
            sQLiteStatement.bindString(2, name);
        }
        String source = localHistoryEntity.getSource();
        if (source != null) {
            sQLiteStatement.bindString(3, source);
        }
        String thumb = localHistoryEntity.getThumb();
        if (thumb != null) {
            sQLiteStatement.bindString(4, thumb);
        }
        sQLiteStatement.bindLong(5, localHistoryEntity.getSchedule());
        String timestamp = localHistoryEntity.getTimestamp();
        if (timestamp != null) {
            sQLiteStatement.bindString(6, timestamp);
        }
        String lesson = localHistoryEntity.getLesson();
        if (lesson != null) {
            sQLiteStatement.bindString(7, lesson);
        }
        String playtime = localHistoryEntity.getPlaytime();
        if (playtime != null) {
            sQLiteStatement.bindString(8, playtime);
        }
        String subject = localHistoryEntity.getSubject();
        if (subject != null) {
            sQLiteStatement.bindString(9, subject);
        }
        String type = localHistoryEntity.getType();
        if (type != null) {
            sQLiteStatement.bindString(10, type);
        }
        String bookVersion = localHistoryEntity.getBookVersion();
        if (bookVersion != null) {
            sQLiteStatement.bindString(11, bookVersion);
        }
        String className = localHistoryEntity.getClassName();
        if (className != null) {
            sQLiteStatement.bindString(12, className);
        }
        String price = localHistoryEntity.getPrice();
        if (price != null) {
            sQLiteStatement.bindString(13, price);
        }
    }
}
