/*
 * Maps the LOCAL_LESSON_ENTITY table to LocalLessonEntity objects for greenDAO. Each row holds a
 * nullable Long id, an owning course id, a position and two text fields. createTable and dropTable
 * manage the schema, while readEntity and the bindValues overloads convert between rows and
 * entities in Properties order. updateKeyAfterInsert copies the id that SQLite assigns back into
 * the entity.
 */
package com.edu.owlclass.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.edu.owlclass.greendao.LocalLessonEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LocalLessonEntityDao extends AbstractDao<LocalLessonEntity, Long> {
    public static final String TABLENAME = "LOCAL_LESSON_ENTITY";

    public static class Properties {
        /**
         * Unlike the history table's primitive key, Id is a boxed Long, so null means the entity
         * has not been stored yet; hasKey tests for exactly that.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property CourseId = new Property(1, Long.TYPE, "courseId", false, "COURSEID");
        public static final Property Pos = new Property(2, Integer.TYPE, "pos", false, "POS");
        public static final Property Lesson = new Property(3, String.class, "lesson", false, "LESSON");
        public static final Property Playtime = new Property(4, String.class, "playtime", false, "PLAYTIME");
    }

    public LocalLessonEntityDao(DaoConfig config) {
        super(config);
    }

    public LocalLessonEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(z ? "IF NOT EXISTS " : "");
        // COURSEID is NOT NULL but not unique, so any number of lesson rows can point at one
        // course. ID is an INTEGER PRIMARY KEY and aliases the row id, so inserting NULL there
        // makes SQLite pick the next row id.
        sb.append("\"LOCAL_LESSON_ENTITY\" (\"ID\" INTEGER PRIMARY KEY UNIQUE ,\"COURSEID\" INTEGER NOT NULL ,\"POS\" INTEGER NOT NULL ,\"LESSON\" TEXT,\"PLAYTIME\" TEXT);");
        db.execSQL(sb.toString());
    }

    public static void dropTable(Database db, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(z ? "IF EXISTS " : "");
        sb.append("\"LOCAL_LESSON_ENTITY\"");
        db.execSQL(sb.toString());
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long getKey(LocalLessonEntity localLessonEntity) {
        if (localLessonEntity != null) {
            return localLessonEntity.getId();
        }
        return null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public boolean hasKey(LocalLessonEntity localLessonEntity) {
        // greenDAO's save inserts when this returns false and updates when it returns true.
        return localLessonEntity.getId() != null;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public LocalLessonEntity readEntity(Cursor cursor, int i) {
        int i2 = i + 0;
        int i3 = i + 3;
        int i4 = i + 4;
        return new LocalLessonEntity(cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2)), cursor.getLong(i + 1), cursor.getInt(i + 2), cursor.isNull(i3) ? null : cursor.getString(i3), cursor.isNull(i4) ? null : cursor.getString(i4));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public void readEntity(Cursor cursor, LocalLessonEntity localLessonEntity, int i) {
        int i2 = i + 0;
        localLessonEntity.setId(cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2)));
        localLessonEntity.setCourseId(cursor.getLong(i + 1));
        localLessonEntity.setPos(cursor.getInt(i + 2));
        int i3 = i + 3;
        localLessonEntity.setLesson(cursor.isNull(i3) ? null : cursor.getString(i3));
        int i4 = i + 4;
        localLessonEntity.setPlaytime(cursor.isNull(i4) ? null : cursor.getString(i4));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    public Long readKey(Cursor cursor, int i) {
        int i2 = i + 0;
        // Returns null when the row has no ID.
        return cursor.isNull(i2) ? null : Long.valueOf(cursor.getLong(i2));
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final Long updateKeyAfterInsert(LocalLessonEntity localLessonEntity, long j) {
        localLessonEntity.setId(j);
        return Long.valueOf(j);
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final void bindValues(DatabaseStatement stmt, LocalLessonEntity localLessonEntity) {
        stmt.clearBindings();
        Long id = localLessonEntity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, localLessonEntity.getCourseId());
        stmt.bindLong(3, localLessonEntity.getPos());
        String lesson = localLessonEntity.getLesson();
        if (lesson != null) {
            stmt.bindString(4, lesson);
        }
        String playtime = localLessonEntity.getPlaytime();
        if (playtime != null) {
            stmt.bindString(5, playtime);
        }
    }

    @Override // org.greenrobot.greendao.AbstractDao
    protected final void bindValues(SQLiteStatement sQLiteStatement, LocalLessonEntity localLessonEntity) {
        sQLiteStatement.clearBindings();
        Long id = localLessonEntity.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        sQLiteStatement.bindLong(2, localLessonEntity.getCourseId());
        sQLiteStatement.bindLong(3, localLessonEntity.getPos());
        String lesson = localLessonEntity.getLesson();
        if (lesson != null) {
            sQLiteStatement.bindString(4, lesson);
        }
        String playtime = localLessonEntity.getPlaytime();
        if (playtime != null) {
            sQLiteStatement.bindString(5, playtime);
        }
    }
}
