/*
 * Opens the local database once and hands out one DAO per table through a single-instance enum.
 * The constructor opens "OwlClass.db" writable, creates one session and caches the nine DAOs taken
 * from it. clear empties those same nine tables. Callers reach everything through INSTANCE, so all
 * DAOs share that one session.
 */
package com.edu.owlclass.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.edu.owlclass.dao.CollectEntityDao;
import com.edu.owlclass.dao.DaoMaster;
import com.edu.owlclass.dao.DaoSession;
import com.edu.owlclass.dao.LayoutEntityDao;
import com.edu.owlclass.dao.LessonEntityDao;
import com.edu.owlclass.dao.LocalCollectEntityDao;
import com.edu.owlclass.dao.LocalHistoryEntityDao;
import com.edu.owlclass.dao.LocalLessonEntityDao;
import com.edu.owlclass.dao.MsgEntityDao;
import com.edu.owlclass.dao.OwlDataDao;
import com.edu.owlclass.dao.PlayRecordEntityDao;
import com.lordara.base.app.BaseApplicationLike;

/**
 * 本地数据库的创建及数据库表的管理
 */
public enum GreenHelper {
    INSTANCE;
    /**
     * This file name is the one passed to GreenOpenHelper, and every DAO here reads and writes the
     * database it opens.
     */
    public static final String DB_NAME = "OwlClass.db";
    private LayoutEntityDao mLayoutDao;
    private CollectEntityDao mCollectDao;
    private PlayRecordEntityDao mPlayRecordDao;
    private LocalHistoryEntityDao mLocalHistoryDao;
    private LocalCollectEntityDao mLocalCollectDao;
    private LessonEntityDao mLessonEntityDao;
    private LocalLessonEntityDao mLocalLessonEntityDao;
    private MsgEntityDao mMsgEntityDao;
    private OwlDataDao mOwlDataDao;

    /**
     * The JVM runs this once, when INSTANCE is first used. It runs on the calling thread, and the
     * application object must already be available from BaseApplicationLike at that point. An
     * exception here fails the enum's initialization, and later uses of INSTANCE fail as well.
     */
    GreenHelper() {
        GreenOpenHelper helper = new GreenOpenHelper(BaseApplicationLike.getInstance().getApplication(), DB_NAME);
        // All nine DAOs come from this single writable connection and the one session built on it.
        SQLiteDatabase db2 = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db2);
        DaoSession daoSession = daoMaster.newSession();

        mLayoutDao = daoSession.getLayoutEntityDao();
        mCollectDao = daoSession.getCollectEntityDao();
        mPlayRecordDao = daoSession.getPlayRecordEntityDao();
        mLocalHistoryDao = daoSession.getLocalHistoryEntityDao();
        mLocalCollectDao = daoSession.getLocalCollectEntityDao();
        mLessonEntityDao = daoSession.getLessonEntityDao();
        mLocalLessonEntityDao = daoSession.getLocalLessonEntityDao();
        mMsgEntityDao = daoSession.getMsgEntityDao();
        mOwlDataDao = daoSession.getOwlDataDao();
    }

    /**
     * 清除数据库的所有表数据
     */
    public void clear() {
        // The deletes run one after another with no surrounding transaction. If one throws, the
        // tables before it are already empty and the tables after it are untouched.
        mLayoutDao.deleteAll();
        mCollectDao.deleteAll();
        mPlayRecordDao.deleteAll();
        mLocalHistoryDao.deleteAll();
        mLocalCollectDao.deleteAll();
        mLessonEntityDao.deleteAll();
        mLocalLessonEntityDao.deleteAll();
        mMsgEntityDao.deleteAll();
        mOwlDataDao.deleteAll();
    }

    public CollectEntityDao getCollectDao() {
        return mCollectDao;
    }

    public LayoutEntityDao getLayoutDao() {
        return mLayoutDao;
    }

    public LessonEntityDao getLessonEntityDao() {
        return mLessonEntityDao;
    }

    public LocalCollectEntityDao getLocalCollectDao() {
        return mLocalCollectDao;
    }

    public LocalHistoryEntityDao getLocalHistoryDao() {
        return mLocalHistoryDao;
    }

    public LocalLessonEntityDao getLocalLessonEntityDao() {
        return mLocalLessonEntityDao;
    }

    public MsgEntityDao getMsgEntityDao() {
        return mMsgEntityDao;
    }

    public OwlDataDao getOwlDataDao() {
        return mOwlDataDao;
    }

    public PlayRecordEntityDao getPlayRecordDao() {
        return mPlayRecordDao;
    }
}
