/*
 * Migrates the greenDAO SQLite schema when an installed database is older than the current one,
 * choosing a path from the old version number. Every upgrade first removes two cached layout keys
 * from SharedPrefs. Versions up to 11 are rebuilt from scratch, version 12 gets a Source text
 * column in four tables, and 13 moving to 14 or later empties three tables and refills them from
 * their local counterparts. A final step for any old version up to 19 creates whatever tables are
 * still missing. The three static converters build new entity objects field by field from the
 * local rows and never copy an id.
 */
package com.edu.owlclass.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.edu.owlclass.dao.CollectEntityDao;
import com.edu.owlclass.dao.DaoMaster;
import com.edu.owlclass.dao.DaoSession;
import com.edu.owlclass.dao.LocalCollectEntityDao;
import com.edu.owlclass.dao.LocalHistoryEntityDao;
import com.edu.owlclass.dao.LocalLessonEntityDao;
import com.edu.owlclass.dao.PlayRecordEntityDao;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Extends the generated greenDAO OpenHelper so that only the upgrade step is overridden here.
 */
public class GreenOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "GreenOpenHelper";

    /**
     * name is the database file name, passed unchanged to the generated helper.
     */
    public GreenOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs before any schema work and for every version pair, so the cached layout version and
        // interval never survive a schema change.
        cleanSharedPrefs();
        // The oldest schemas are not migrated: dropping and recreating every table discards all
        // stored rows. The true flags let the drop skip absent tables and let the create skip
        // existing ones.
        if (oldVersion <= 11) {
            StandardDatabase wrapDB = new StandardDatabase(db);
            //先删后建
            DaoMaster.dropAllTables(wrapDB, true);
            DaoMaster.createAllTables(wrapDB, true);
        } else if (oldVersion == 12) {
            //添加Source 逻辑表
            db.execSQL("ALTER TABLE PLAY_RECORD_ENTITY ADD " + PlayRecordEntityDao.Properties.Source
                    .columnName + " TEXT");
            // Like the statement above, each ALTER appends one nullable TEXT column named from the
            // generated Properties, so existing rows keep their data and read back null for
            // Source.
            db.execSQL("ALTER TABLE LOCAL_HISTORY_ENTITY ADD " + LocalHistoryEntityDao.Properties
                    .Source.columnName + " TEXT");
            db.execSQL("ALTER TABLE COLLECT_ENTITY ADD " + CollectEntityDao.Properties.Source.columnName +
                    " TEXT");
            db.execSQL("ALTER TABLE LOCAL_COLLECT_ENTITY ADD " + LocalCollectEntityDao.Properties
                    .Source.columnName + " TEXT");
        } else if (oldVersion == 13 && newVersion >= 14) {
            // Only this path moves data, and only when the target version is at least 14; with 13
            // to a lower version nothing here runs.
            LogUtils.logWarning(TAG, "开始数据库升级");
            // The DAOs come from a session over the very database handed to onUpgrade, so their
            // reads and writes happen inside this upgrade call.
            DaoSession mDaoSession = new DaoMaster(db).newSession();
            AbstractDao collectDao = mDaoSession.getCollectEntityDao();
            AbstractDao playRecordDao = mDaoSession.getPlayRecordEntityDao();
            AbstractDao lessonEntityDao = mDaoSession.getLessonEntityDao();
            LocalHistoryEntityDao localHistorydao = mDaoSession.getLocalHistoryEntityDao();
            LocalCollectEntityDao localCollectdao = mDaoSession.getLocalCollectEntityDao();
            LocalLessonEntityDao localLessonEntityDao = mDaoSession.getLocalLessonEntityDao();
            //收藏
            if (collectDao != null) {
                // The target is emptied before the local rows are read, which works because those
                // rows live in a different table; if the local table is empty the target simply
                // stays empty.
                collectDao.deleteAll();
                LogUtils.logWarning(TAG, "清空collectDao");
                List<CollectEntity> localCollectList = getLocalCollect(localCollectdao);
                if (!localCollectList.isEmpty()) {
                    LogUtils.logWarning(TAG, "迁移LocalCollect");
                    // insertInTx writes the whole converted list in a single transaction.
                    collectDao.insertInTx(localCollectList);
                }
            }
            //历史
            if (playRecordDao != null) {
                playRecordDao.deleteAll();
                LogUtils.logWarning(TAG, "清空playRecordDao");
                List<PlayRecordEntity> localHistoryList = getLocalPlayRecord(localHistorydao);
                if (!localHistoryList.isEmpty()) {
                    LogUtils.logWarning(TAG, "迁移LocalPlayRecord");
                    playRecordDao.insertInTx(localHistoryList);
                }
            }
            //目录
            if (lessonEntityDao != null) {
                lessonEntityDao.deleteAll();
                LogUtils.logWarning(TAG, "清空lessonEntityDao");
                // Lesson rows carry only course id, position, lesson and play time, so that is all
                // the copy brings over.
                List<LessonEntity> localLessonList = getLocalLesson(localLessonEntityDao);
                if (!localLessonList.isEmpty()) {
                    LogUtils.logWarning(TAG, "迁移LocalLesson");
                    lessonEntityDao.insertInTx(localLessonList);
                }
            }
            LogUtils.logWarning(TAG, "完成数据库升级");
        }
        // Not an else-branch, so this also runs after each path above and is the only step for
        // versions 14 to 19; with ifNotExists set it adds tables that the newer schema introduced
        // and leaves existing tables and their rows untouched.
        if (oldVersion <= 19) {
            StandardDatabase wrapDB = new StandardDatabase(db);
            DaoMaster.createAllTables(wrapDB, true);
        }
    }

    /**
     * Copies twelve fields of each local collect row, from course id through price, into a new
     * CollectEntity without its id. A null DAO gives an empty list, so three local rows give three
     * unsaved entities in query order.
     */
    private static List<CollectEntity> getLocalCollect(LocalCollectEntityDao localCollectdao) {
        if (localCollectdao == null) {
            return new ArrayList<>();
        }
        List<LocalCollectEntity> localCollectEntities = localCollectdao.queryBuilder().list();
        List<CollectEntity> collectEntities = new ArrayList<>();

        for (LocalCollectEntity localCollectEntity : localCollectEntities) {
            CollectEntity collectEntity = new CollectEntity();
            collectEntity.setCourseId(localCollectEntity.getCourseId());
            collectEntity.setName(localCollectEntity.getName());
            collectEntity.setThumb(localCollectEntity.getThumb());
            collectEntity.setSchedule(localCollectEntity.getSchedule());
            collectEntity.setTimestamp(localCollectEntity.getTimestamp());
            collectEntity.setLesson(localCollectEntity.getLesson());
            collectEntity.setPlaytime(localCollectEntity.getPlaytime());
            collectEntity.setSubject(localCollectEntity.getSubject());
            collectEntity.setType(localCollectEntity.getType());
            collectEntity.setBookVersion(localCollectEntity.getBookVersion());
            collectEntity.setClassName(localCollectEntity.getClassName());
            collectEntity.setPrice(localCollectEntity.getPrice());
            collectEntities.add(collectEntity);
        }
        return collectEntities;
    }

    /**
     * Same field-by-field copy from history rows into PlayRecordEntity; here a null DAO returns
     * null rather than an empty list.
     */
    private static List<PlayRecordEntity> getLocalPlayRecord(LocalHistoryEntityDao localHistoryEntityDao) {
        if (localHistoryEntityDao == null) return null;
        List<LocalHistoryEntity> localHistoryEntities = localHistoryEntityDao.queryBuilder().list();
        List<PlayRecordEntity> playRecordEntities = new ArrayList<>();

        for (LocalHistoryEntity localHistoryEntity : localHistoryEntities) {
            PlayRecordEntity playRecordEntity = new PlayRecordEntity();
            playRecordEntity.setCourseId(localHistoryEntity.getCourseId());
            playRecordEntity.setName(localHistoryEntity.getName());
            playRecordEntity.setThumb(localHistoryEntity.getThumb());
            playRecordEntity.setSchedule(localHistoryEntity.getSchedule());
            playRecordEntity.setTimestamp(localHistoryEntity.getTimestamp());
            playRecordEntity.setLesson(localHistoryEntity.getLesson());
            playRecordEntity.setPlaytime(localHistoryEntity.getPlaytime());
            playRecordEntity.setSubject(localHistoryEntity.getSubject());
            playRecordEntity.setType(localHistoryEntity.getType());
            playRecordEntity.setBookVersion(localHistoryEntity.getBookVersion());
            playRecordEntity.setClassName(localHistoryEntity.getClassName());
            playRecordEntity.setPrice(localHistoryEntity.getPrice());
            playRecordEntities.add(playRecordEntity);
        }

        return playRecordEntities;
    }

    /**
     * Copies course id, position, lesson and play time of each local lesson row; a null DAO
     * returns null.
     */
    private static List<LessonEntity> getLocalLesson(LocalLessonEntityDao localLessonEntityDao) {
        if (localLessonEntityDao == null) return null;
        List<LocalLessonEntity> localLessonEntities = localLessonEntityDao.queryBuilder().list();
        List<LessonEntity> lessonEntities = new ArrayList<>();

        for (LocalLessonEntity localLessonEntity : localLessonEntities) {
            LessonEntity lessonEntity = new LessonEntity();
            lessonEntity.setCourseId(localLessonEntity.getCourseId());
            lessonEntity.setPos(localLessonEntity.getPos());
            lessonEntity.setLesson(localLessonEntity.getLesson());
            lessonEntity.setPlaytime(localLessonEntity.getPlaytime());
            lessonEntities.add(lessonEntity);
        }

        return lessonEntities;
    }

    /**
     * 清空缓存数据
     */
    private void cleanSharedPrefs() {
        // Only these two keys are removed; all other SharedPrefs entries stay.
        SharedPrefs.getInstance().remove("LayoutListVersion");
        SharedPrefs.getInstance().remove("LayoutListInterval");
    }
}
