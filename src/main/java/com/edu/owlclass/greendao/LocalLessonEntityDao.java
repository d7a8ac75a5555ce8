/*
 * Maps LocalLessonEntity objects to the LOCAL_LESSON_ENTITY table, with the same five columns,
 * types and constraints as LessonEntityDao's table. createTable and dropTable build their DDL
 * strings from the ifNotExists and ifExists flags. The bindValues overloads place id, courseId,
 * pos, lesson and playtime at statement positions 1 to 5, and readKey and the readEntity pair read
 * them back from cursor columns offset to offset+4. Each field must keep one position across
 * Properties, the CREATE TABLE columns, the bind positions and the cursor offsets.
 */
package com.edu.owlclass.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.a.c;
import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.f;

public class LocalLessonEntityDao extends a_2<LocalLessonEntity, Long> {

    public static final String TABLENAME = "LOCAL_LESSON_ENTITY";

    public static class Properties {
        /**
         * Each ordinal here is one less than the field's bind position and equals its cursor
         * offset, e.g. Playtime is ordinal 4, position 5, column offset+4.
         */
        public final static f Id = new f(0, Long.class, "id", true, "ID");
        public final static f CourseId = new f(1, long.class, "courseId", false, "COURSEID");
        public final static f Pos = new f(2, int.class, "pos", false, "POS");
        public final static f Lesson = new f(3, String.class, "lesson", false, "LESSON");
        public final static f Playtime = new f(4, String.class, "playtime", false, "PLAYTIME");
    }


    public LocalLessonEntityDao(org.greenrobot.greendao.b.a_2 config) {
        super(config);
    }
    
    public LocalLessonEntityDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        // With ifNotExists true the text becomes CREATE TABLE IF NOT EXISTS "LOCAL_LESSON_ENTITY"
        // (...), so running it on an existing table is not an SQL error; with false it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"LOCAL_LESSON_ENTITY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"COURSEID\" INTEGER NOT NULL ," + // 1: courseId
                "\"POS\" INTEGER NOT NULL ," + // 2: pos
                "\"LESSON\" TEXT," + // 3: lesson
                "\"PLAYTIME\" TEXT);"); // 4: playtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        // With ifExists false this is a plain DROP TABLE, which SQLite rejects when the table does
        // not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_LESSON_ENTITY\"";
        db.a(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(c stmt, LocalLessonEntity entity) {
        stmt.d();
 
        // Passes the same position and value pairs as the SQLiteStatement overload below: a null
        // id, lesson or playtime is skipped, while courseId and pos never are.
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getCourseId());
        stmt.a(3, entity.getPos());
 
        String lesson = entity.getLesson();
        if (lesson != null) {
            stmt.a(4, lesson);
        }
 
        String playtime = entity.getPlaytime();
        if (playtime != null) {
            stmt.a(5, playtime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalLessonEntity entity) {
        // Clearing first matters because statements are reused; skipped parameters must be NULL,
        // not values from the previous entity.
        stmt.clearBindings();
 
        // Leaving the id unbound lets SQLite pick a rowid, since ID is INTEGER PRIMARY KEY.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because COURSEID and POS are NOT NULL columns.
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getPos());
 
        String lesson = entity.getLesson();
        if (lesson != null) {
            stmt.bindString(4, lesson);
        }
 
        String playtime = entity.getPlaytime();
        if (playtime != null) {
            stmt.bindString(5, playtime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public LocalLessonEntity readEntity(Cursor cursor, int offset) {
        // Each column index is offset plus ordinal; e.g. offset 5 puts courseId at column 6 and
        // playtime at 9. Only the nullable columns are checked with isNull.
        LocalLessonEntity entity = new LocalLessonEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // courseId
            cursor.getInt(offset + 2), // pos
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lesson
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // playtime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalLessonEntity entity, int offset) {
        // Fills an existing instance from the same columns as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getLong(offset + 1));
        entity.setPos(cursor.getInt(offset + 2));
        entity.setLesson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlaytime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalLessonEntity entity, long rowId) {
        // Copies the rowid SQLite assigned on insert into the entity so later updates and deletes
        // address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalLessonEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LocalLessonEntity entity) {
        // Dereferences the entity, so it must not be null; false means the entity has not been
        // given an id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
