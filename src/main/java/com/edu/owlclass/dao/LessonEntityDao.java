/*
 * Maps LessonEntity objects to the LESSON_ENTITY table through greenDAO, with a Long id key plus
 * courseId, pos, lesson and playtime. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity into statement parameters 1 to 5, and readKey and the
 * readEntity pair read the same five fields back from cursor columns offset to offset+4.
 * Properties, the CREATE TABLE columns, the bind positions and the cursor offsets must keep the
 * same order for every field.
 */
package com.edu.owlclass.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.edu.owlclass.greendao.LessonEntity;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class LessonEntityDao extends AbstractDao<LessonEntity, Long> {

    public static final String TABLENAME = "LESSON_ENTITY";

    public static class Properties {
        /**
         * The key column is named ID here, so raw SQL against this table must use that name, not
         * _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * courseId and pos use primitive types, which is why their columns are NOT NULL and why
         * they are bound and read without null checks.
         */
        public final static Property CourseId = new Property(1, long.class, "courseId", false, "COURSEID");
        public final static Property Pos = new Property(2, int.class, "pos", false, "POS");
        public final static Property Lesson = new Property(3, String.class, "lesson", false, "LESSON");
        public final static Property Playtime = new Property(4, String.class, "playtime", false, "PLAYTIME");
    }


    public LessonEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public LessonEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, so it aliases the rowid: an insert with ID left NULL gets a
        // new id, and an insert that repeats an existing explicit id breaks the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON_ENTITY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"COURSEID\" INTEGER NOT NULL ," + // 1: courseId
                "\"POS\" INTEGER NOT NULL ," + // 2: pos
                "\"LESSON\" TEXT," + // 3: lesson
                "\"PLAYTIME\" TEXT);"); // 4: playtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LessonEntity entity) {
        // Clearing first matters because statements are reused. A null lesson or playtime is left
        // unbound below and must end up NULL, not the previous entity's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // courseId and pos are bound unconditionally, matching their NOT NULL columns.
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
    protected final void bindValues(SQLiteStatement stmt, LessonEntity entity) {
        // Mirrors the DatabaseStatement overload above position for position; a change to one must
        // be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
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
    public LessonEntity readEntity(Cursor cursor, int offset) {
        // With offset 0, the row is read as id, courseId, pos, lesson and playtime from columns 0
        // to 4. courseId and pos skip the isNull check because their columns are NOT NULL.
        LessonEntity entity = new LessonEntity( //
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
    public void readEntity(Cursor cursor, LessonEntity entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getLong(offset + 1));
        entity.setPos(cursor.getInt(offset + 2));
        entity.setLesson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlaytime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LessonEntity entity, long rowId) {
        // Stores the rowid SQLite assigned on insert, e.g. 12, as the entity's id so later updates
        // target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LessonEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LessonEntity entity) {
        // Dereferences the entity, so it must not be null; an entity not yet inserted, with a null
        // id, reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
