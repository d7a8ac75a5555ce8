/*
 * Maps LocalCollectEntity objects to rows of a SQLite table keyed by courseId, so greenDAO's
 * AbstractDao can insert, update, query and delete them. Properties fixes each field's column
 * ordinal. createTable lays out the columns in that order, bindValues writes them into parameters
 * 1 to 13, and readKey and readEntity read them back starting at a cursor offset. courseId and
 * schedule are primitives kept in NOT NULL columns, while the eleven string fields may be null and
 * are stored as SQL NULL. The static table methods take the database as an argument, so they need
 * no DAO instance.
 */
package com.edu.owlclass.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.edu.owlclass.greendao.LocalCollectEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "LOCAL_COLLECT_ENTITY".
 */
public class LocalCollectEntityDao extends AbstractDao<LocalCollectEntity, Long> {

    public static final String TABLENAME = "LOCAL_COLLECT_ENTITY";

    /**
     * Properties of entity LocalCollectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: ordinal n is cursor column offset + n and bind index
         * n + 1. The order must match createTable, bindValues and readEntity. CourseId is the only
         * primary key.
         */
        public final static org.greenrobot.greendao.Property CourseId = new org.greenrobot.greendao.Property(0, long.class, "courseId", true, "COURSEID");
        public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(1, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property Source = new org.greenrobot.greendao.Property(2, String.class, "source", false, "SOURCE");
        public final static org.greenrobot.greendao.Property Thumb = new org.greenrobot.greendao.Property(3, String.class, "thumb", false, "THUMB");
        /**
         * int.class matches the NOT NULL SCHEDULE column and the unconditional bindLong and getInt
         * at ordinal 4; a nullable type would need null handling in createTable, both bindValues
         * and both readEntity.
         */
        public final static org.greenrobot.greendao.Property Schedule = new org.greenrobot.greendao.Property(4, int.class, "schedule", false, "SCHEDULE");
        public final static org.greenrobot.greendao.Property Timestamp = new org.greenrobot.greendao.Property(5, String.class, "timestamp", false, "TIMESTAMP");
        public final static org.greenrobot.greendao.Property Lesson = new org.greenrobot.greendao.Property(6, String.class, "lesson", false, "LESSON");
        public final static org.greenrobot.greendao.Property Playtime = new org.greenrobot.greendao.Property(7, String.class, "playtime", false, "PLAYTIME");
        public final static org.greenrobot.greendao.Property Subject = new org.greenrobot.greendao.Property(8, String.class, "subject", false, "SUBJECT");
        public final static org.greenrobot.greendao.Property Type = new org.greenrobot.greendao.Property(9, String.class, "type", false, "TYPE");
        public final static org.greenrobot.greendao.Property BookVersion = new org.greenrobot.greendao.Property(10, String.class, "bookVersion", false, "BOOKVERSION");
        public final static org.greenrobot.greendao.Property ClassName = new org.greenrobot.greendao.Property(11, String.class, "className", false, "CLASSNAME");
        /**
         * Price is the last ordinal, 12. A new column would take ordinal 13, bind index 14 and
         * cursor column offset + 13, and must be added to createTable, both bindValues and both
         * readEntity.
         */
        public final static org.greenrobot.greendao.Property Price = new org.greenrobot.greendao.Property(12, String.class, "price", false, "PRICE");
    }


    public LocalCollectEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public LocalCollectEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // COURSEID is an INTEGER PRIMARY KEY, so SQLite uses it as the row id. SCHEDULE is NOT
        // NULL to match its primitive int. IF NOT EXISTS lets this run against a database that
        // already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Inserting a second row with an existing COURSEID breaks the primary key, so saving the
        // same course again needs an update or insert-or-replace rather than a plain insert.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_COLLECT_ENTITY\" (" +
                "\"COURSEID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 0: courseId
                "\"NAME\" TEXT," + // 1: name
                "\"SOURCE\" TEXT," + // 2: source
                "\"THUMB\" TEXT," + // 3: thumb
                "\"SCHEDULE\" INTEGER NOT NULL ," + // 4: schedule
                "\"TIMESTAMP\" TEXT," + // 5: timestamp
                "\"LESSON\" TEXT," + // 6: lesson
                "\"PLAYTIME\" TEXT," + // 7: playtime
                "\"SUBJECT\" TEXT," + // 8: subject
                "\"TYPE\" TEXT," + // 9: type
                "\"BOOKVERSION\" TEXT," + // 10: bookVersion
                "\"CLASSNAME\" TEXT," + // 11: className
                "\"PRICE\" TEXT);"); // 12: price
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_COLLECT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalCollectEntity entity) {
        // Cleared for the same reason as in the SQLiteStatement overload below; both overloads
        // bind the same values at the same indexes and must be changed together.
        stmt.clearBindings();

        // Bind indexes are 1-based. A null string is not bound, so its parameter stays NULL. The
        // primitives courseId and schedule are always bound.
        stmt.bindLong(1, entity.getCourseId());

        String name = entity.getName();
        if (name != null) {
            // Example: an entity with a null name and source "x" leaves parameter 2 unbound and
            // binds 3 to "x", so the stored row has NAME NULL and SOURCE 'x'.
            stmt.bindString(2, name);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(3, source);
        }

        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
        // The int schedule is widened to long for binding, and readEntity reads it back with
        // getInt, so values stay within int range.
        stmt.bindLong(5, entity.getSchedule());

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(6, timestamp);
        }

        String lesson = entity.getLesson();
        if (lesson != null) {
            stmt.bindString(7, lesson);
        }

        String playtime = entity.getPlaytime();
        if (playtime != null) {
            stmt.bindString(8, playtime);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(9, subject);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }

        String bookVersion = entity.getBookVersion();
        if (bookVersion != null) {
            stmt.bindString(11, bookVersion);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(12, className);
        }

        String price = entity.getPrice();
        if (price != null) {
            // Price fills bind index 13, the last of the 13 columns in createTable.
            stmt.bindString(13, price);
        }
    }

    /**
     * offset is where this entity's columns begin in the cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read. With offset 3, for example, the key comes from cursor
        // column 3, and no null check is needed because COURSEID is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public LocalCollectEntity readEntity(Cursor cursor, int offset) {
        // Columns 0 and 4 are read without a null check because the table declares them NOT NULL.
        LocalCollectEntity entity = new LocalCollectEntity(
                cursor.getLong(offset + 0), // courseId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // source
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumb
                cursor.getInt(offset + 4), // schedule
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timestamp
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lesson
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // playtime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subject
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bookVersion
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // className
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // price
        );
        // Each call returns a new entity; the overload below fills an existing entity from the
        // same columns, and the two must read the same indexes.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LocalCollectEntity entity, int offset) {
        // Every field is overwritten, so nothing from the entity's previous state remains.
        entity.setCourseId(cursor.getLong(offset + 0));
        // An isNull check comes before each string read, so a NULL column always yields a null
        // field and never an empty string.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSchedule(cursor.getInt(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLesson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlaytime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubject(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBookVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClassName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPrice(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(LocalCollectEntity entity, long rowId) {
        // COURSEID is the row id, so rowId equals the courseId that was bound. Setting it keeps
        // the entity and the row in step.
        entity.setCourseId(rowId);
        // The returned rowId is the key the base DAO uses for the entity it has just inserted.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(LocalCollectEntity entity) {
        // A null entity gives a null key.
        if (entity != null) {
            // getCourseId returns a primitive long that is boxed here, so every non-null entity
            // gets a non-null key, even when courseId is 0.
            return entity.getCourseId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(LocalCollectEntity entity) {
        // courseId is a primitive long, so an entity can never lack a key. This query is not
        // supported.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows rows to be updated in place by key.
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalCollectEntity entity) {
        // Needed because null fields are skipped rather than bound. Without clearing, a reused
        // statement would keep the previous entity's value in that slot.
        stmt.clearBindings();

        // This overload takes the platform SQLiteStatement directly; its bind order must stay
        // identical to the DatabaseStatement overload above.
        stmt.bindLong(1, entity.getCourseId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(3, source);
        }

        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(4, thumb);
        }
        // schedule is bound at index 5 even when it is 0, which satisfies the NOT NULL column.
        stmt.bindLong(5, entity.getSchedule());

        String timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindString(6, timestamp);
        }

        String lesson = entity.getLesson();
        if (lesson != null) {
            stmt.bindString(7, lesson);
        }

        String playtime = entity.getPlaytime();
        if (playtime != null) {
            stmt.bindString(8, playtime);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(9, subject);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }

        String bookVersion = entity.getBookVersion();
        if (bookVersion != null) {
            stmt.bindString(11, bookVersion);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(12, className);
        }

        String price = entity.getPrice();
        if (price != null) {
            // Index 13 is the final parameter; an entity whose strings are all null binds only 1
            // and 5.
            stmt.bindString(13, price);
        }
    }

}
