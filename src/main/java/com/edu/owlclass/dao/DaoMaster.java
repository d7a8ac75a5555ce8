/*
 * Ties the nine DAO classes of this schema together. It creates or drops all their tables,
 * registers each DAO's config so that sessions can build them, and supplies open helpers that
 * create the tables in a new database file. The usual path opens a database through an OpenHelper
 * subclass, wraps it in a DaoMaster and asks that for a DaoSession. SCHEMA_VERSION is passed to
 * the open helper, so raising it makes existing databases go through onUpgrade.
 */
package com.edu.owlclass.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 19): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored in the database file; an installed database with a lower number goes through
     * onUpgrade when it is opened.
     */
    public static final int SCHEMA_VERSION = 19;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Each table is created separately with the same flag. A new DAO needs a line here, one in
        // dropAllTables and one in the constructor.
        CollectEntityDao.createTable(db, ifNotExists);
        LayoutEntityDao.createTable(db, ifNotExists);
        LessonEntityDao.createTable(db, ifNotExists);
        LocalCollectEntityDao.createTable(db, ifNotExists);
        LocalHistoryEntityDao.createTable(db, ifNotExists);
        LocalLessonEntityDao.createTable(db, ifNotExists);
        MsgEntityDao.createTable(db, ifNotExists);
        OwlDataDao.createTable(db, ifNotExists);
        PlayRecordEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        CollectEntityDao.dropTable(db, ifExists);
        LayoutEntityDao.dropTable(db, ifExists);
        LessonEntityDao.dropTable(db, ifExists);
        LocalCollectEntityDao.dropTable(db, ifExists);
        LocalHistoryEntityDao.dropTable(db, ifExists);
        LocalLessonEntityDao.dropTable(db, ifExists);
        MsgEntityDao.dropTable(db, ifExists);
        OwlDataDao.dropTable(db, ifExists);
        PlayRecordEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all tables on upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or the table-dropping
        // onUpgrade as needed before the session is built.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database so that the rest of the code works against greenDAO's
        // Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which newSession passes to DaoSession; a DAO left out
        // here cannot be used through a session.
        registerDaoClass(CollectEntityDao.class);
        registerDaoClass(LayoutEntityDao.class);
        registerDaoClass(LessonEntityDao.class);
        registerDaoClass(LocalCollectEntityDao.class);
        registerDaoClass(LocalHistoryEntityDao.class);
        registerDaoClass(LocalLessonEntityDao.class);
        registerDaoClass(MsgEntityDao.class);
        registerDaoClass(OwlDataDao.class);
        registerDaoClass(PlayRecordEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default Session scope caches entities by key within one session, so repeated loads
        // of the same key return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link DaoMaster#createAllTables(org.greenrobot.greendao.database.Database, boolean)} in {@link #onCreate(org.greenrobot.greendao.database.Database)}.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // onCreate is fixed here, and onUpgrade is left to subclasses.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is passed because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped along with its rows, so all locally stored data is lost
            // before onCreate rebuilds an empty schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
