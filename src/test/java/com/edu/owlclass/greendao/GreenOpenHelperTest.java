/*
 * Writes old-schema SQLite files by hand and opens them through GreenOpenHelper to check its
 * upgrade to version 19. createOldDatabase writes the tables, three sample rows and the stored
 * version. getWritableDatabase then runs the helper's upgrade, and a greenDAO DaoSession reads the
 * result back. From schema 12 the rows must survive, gain a usable SOURCE column and new tables,
 * and the stored layout list version must be cleared. From schema 13 the local favourites must
 * replace the online ones and the play records must be emptied. Each test uses its own file name
 * so the two databases share nothing.
 */
package com.edu.owlclass.greendao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.edu.owlclass.TestAppLike;
import com.edu.owlclass.dao.DaoMaster;
import com.edu.owlclass.dao.DaoSession;
import com.edu.owlclass.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GreenOpenHelperTest {

    /**
     * Column list shared by the four course tables: COURSEID is the primary key, and SCHEDULE is
     * NOT NULL, so every insert below sets it.
     */
    private static final String COURSE_COLUMNS = "(\"COURSEID\" INTEGER PRIMARY KEY NOT NULL UNIQUE ,\"NAME\" TEXT,"
            + "\"THUMB\" TEXT,\"SCHEDULE\" INTEGER NOT NULL ,\"TIMESTAMP\" TEXT,\"LESSON\" TEXT,\"PLAYTIME\" TEXT,"
            + "\"SUBJECT\" TEXT,\"TYPE\" TEXT,\"BOOKVERSION\" TEXT,\"CLASSNAME\" TEXT,\"PRICE\" TEXT);";
    /**
     * Column list shared by the two lesson tables.
     */
    private static final String LESSON_COLUMNS = "(\"ID\" INTEGER PRIMARY KEY UNIQUE ,\"COURSEID\" INTEGER NOT NULL ,"
            + "\"POS\" INTEGER NOT NULL ,\"LESSON\" TEXT,\"PLAYTIME\" TEXT);";

    @Before
    public void setUp() {
        TestAppLike.attach();
    }

    /**
     * Writes a database as schema 12 left it: the four course tables have no SOURCE column yet.
     */
    private static void createOldDatabase(String name, int version) {
        // getDatabasePath gives the same location GreenOpenHelper opens by name, so the helper
        // finds this file. mkdirs covers a databases directory that does not exist yet.
        String path = RuntimeEnvironment.getApplication().getDatabasePath(name).getPath();
        RuntimeEnvironment.getApplication().getDatabasePath(name).getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        for (String table : new String[]{"COLLECT_ENTITY", "LOCAL_COLLECT_ENTITY", "PLAY_RECORD_ENTITY", "LOCAL_HISTORY_ENTITY"}) {
            db.execSQL("CREATE TABLE \"" + table + "\" " + COURSE_COLUMNS);
        }
        db.execSQL("CREATE TABLE \"LESSON_ENTITY\" " + LESSON_COLUMNS);
        db.execSQL("CREATE TABLE \"LOCAL_LESSON_ENTITY\" " + LESSON_COLUMNS);
        db.execSQL("CREATE TABLE \"LAYOUT_ENTITY\" (\"_id\" INTEGER PRIMARY KEY ,\"LAYOUTRESP\" TEXT);");
        // Course 301 goes into both the online favourites and the play records; course 311 goes
        // only into the local favourites. This lets the schema 13 test tell the two favourite
        // tables apart.
        ContentValues favorite = new ContentValues();
        favorite.put("COURSEID", 301);
        favorite.put("NAME", "三年级语文");
        favorite.put("SCHEDULE", 0);
        db.insert("COLLECT_ENTITY", null, favorite);
        ContentValues localFavorite = new ContentValues();
        localFavorite.put("COURSEID", 311);
        localFavorite.put("NAME", "三年级数学");
        localFavorite.put("SCHEDULE", 0);
        db.insert("LOCAL_COLLECT_ENTITY", null, localFavorite);
        ContentValues history = new ContentValues();
        history.put("COURSEID", 301);
        history.put("NAME", "三年级语文");
        history.put("SCHEDULE", 3);
        history.put("PLAYTIME", "1200");
        db.insert("PLAY_RECORD_ENTITY", null, history);
        // Stored as SQLite's user_version. Opening the file with a helper of a higher version
        // calls its upgrade with this number as the old version.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void upgradeFromSchema12KeepsRows() {
        createOldDatabase("Upgrade12.db", 12);
        // Any stored value will do; the test expects the upgrade to remove it, so the read with a
        // default of -1 returns -1.
        SharedPrefs.getInstance().putInt("LayoutListVersion", 1700000000);

        // Getting the writable database is what runs the upgrade from 12.
        SQLiteDatabase db = new GreenOpenHelper(RuntimeEnvironment.getApplication(), "Upgrade12.db").getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();

        assertEquals(19, db.getVersion());
        List<CollectEntity> favorites = session.getCollectEntityDao().loadAll();
        assertEquals(1, favorites.size());
        assertEquals("三年级语文", favorites.get(0).getName());
        // A column added without a default reads as null on old rows.
        assertNull(favorites.get(0).getSource());
        assertEquals(1, session.getLocalCollectEntityDao().count());
        // Loaded by primary key, which is COURSEID, so 301L is the course id.
        PlayRecordEntity record = session.getPlayRecordEntityDao().load(301L);
        assertEquals(3, record.getSchedule());
        assertEquals("1200", record.getPlaytime());
        // The added SOURCE column and the tables schema 12 lacked are usable.
        record.setSource("同步课堂");
        session.getPlayRecordEntityDao().update(record);
        // clear() empties the session's identity scope, so the next load reads the row back from
        // the database rather than returning the cached object.
        session.clear();
        assertEquals("同步课堂", session.getPlayRecordEntityDao().load(301L).getSource());
        // Schema 12 had no message or OwlData tables; a count of 0 instead of an error shows the
        // upgrade created them.
        assertEquals(0, session.getMsgEntityDao().count());
        assertEquals(0, session.getOwlDataDao().count());
        assertEquals(-1, SharedPrefs.getInstance().getInt("LayoutListVersion", -1));
        db.close();
    }

    @Test
    public void upgradeFromSchema13MovesLocalFavoritesOnline() {
        createOldDatabase("Upgrade13.db", 13);
        // Adding SOURCE to the four course tables makes the file match schema 13, while the stored
        // version stays 13 as createOldDatabase set it.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("Upgrade13.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String table : new String[]{"COLLECT_ENTITY", "LOCAL_COLLECT_ENTITY", "PLAY_RECORD_ENTITY", "LOCAL_HISTORY_ENTITY"}) {
            old.execSQL("ALTER TABLE " + table + " ADD SOURCE TEXT");
        }
        old.close();

        SQLiteDatabase db = new GreenOpenHelper(RuntimeEnvironment.getApplication(), "Upgrade13.db").getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();

        // The online favourites are replaced by the local ones; the online history by the (empty)
        // local history.
        List<CollectEntity> favorites = session.getCollectEntityDao().loadAll();
        assertEquals(1, favorites.size());
        // Course 311 came from the local table, so the online row for 301 was replaced, not
        // merged.
        assertEquals(311, favorites.get(0).getCourseId());
        // The local history table was created empty, so the play records end up empty, including
        // the row for 301.
        assertTrue(session.getPlayRecordEntityDao().loadAll().isEmpty());
        db.close();
    }
}
