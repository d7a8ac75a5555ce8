/*
 * Ties the greenDAO schema together for eight entity tables: it creates and drops them as a group,
 * registers their DAO classes and opens sessions over one Database. The OpenHelper classes pass
 * SCHEMA_VERSION to Android's open-helper logic, so onCreate builds every table for a new file.
 * When the stored version is lower, DevOpenHelper.onUpgrade drops every table and rebuilds them,
 * which erases all stored favorites, lessons, history, messages and play records. newDevSession
 * chains these steps: it opens a writable database through DevOpenHelper, wraps it in a DaoMaster
 * and returns a session.
 */
package com.edu.owlclass.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number, for example from 16 to 17, makes existing databases run onUpgrade when
     * opened. With DevOpenHelper that means dropping and recreating every table.
     */
    public static final int SCHEMA_VERSION = 16;

    /**
     * With ifNotExists true, tables that already exist are left alone. onCreate passes false
     * because the database file is new. Any table added here also needs its DAO registered in the
     * constructor and dropped in dropAllTables.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CollectEntityDao.createTable(db, ifNotExists);
        LayoutEntityDao.createTable(db, ifNotExists);
        LessonEntityDao.createTable(db, ifNotExists);
        LocalCollectEntityDao.createTable(db, ifNotExists);
        LocalHistoryEntityDao.createTable(db, ifNotExists);
        LocalLessonEntityDao.createTable(db, ifNotExists);
        MsgEntityDao.createTable(db, ifNotExists);
        PlayRecordEntityDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true, a table that is missing is skipped instead of failing, which onUpgrade
     * relies on for databases missing a table.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        CollectEntityDao.dropTable(db, ifExists);
        LayoutEntityDao.dropTable(db, ifExists);
        LessonEntityDao.dropTable(db, ifExists);
        LocalCollectEntityDao.dropTable(db, ifExists);
        LocalHistoryEntityDao.dropTable(db, ifExists);
        LocalLessonEntityDao.dropTable(db, ifExists);
        MsgEntityDao.dropTable(db, ifExists);
        PlayRecordEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * Supplies onCreate and the schema version but leaves onUpgrade to subclasses, so the upgrade
     * policy is chosen by the subclass used.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // No data is migrated: tables are dropped and then rebuilt by onCreate, whatever the
            // old version was.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, name);
        // getWritableDb creates or upgrades the file on first use, so onCreate or onUpgrade runs
        // here when needed.
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registered DAO class gets a config in daoConfigMap, and sessions build their DAOs
        // from it. An entity not registered here has no DAO in any session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CollectEntityDao.class);
        registerDaoClass(LayoutEntityDao.class);
        registerDaoClass(LessonEntityDao.class);
        registerDaoClass(LocalCollectEntityDao.class);
        registerDaoClass(LocalHistoryEntityDao.class);
        registerDaoClass(LocalLessonEntityDao.class);
        registerDaoClass(MsgEntityDao.class);
        registerDaoClass(PlayRecordEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session identity scope makes a session return the same object for the same entity key
        // while it stays cached, so changes to a loaded entity are seen by later queries in that
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
