/*
 * Keeps course viewing history in two greenDAO tables: the local-history table when UserManager
 * reports no user info, and the play-record table otherwise. Reads turn local-history rows into
 * PlayRecordEntity so callers handle one type, and list reads return the newest rows first, up to
 * 50, with each course's lesson list attached through LessonDBHelper. Saves, deletes and the bulk
 * update post a PlayRecordEvent on the default EventBus after changing data. updatePlayRecord and
 * clearUserData do their work on the application's cached thread pool, so their changes land after
 * the call returns.
 */
package com.edu.owlclass.greendao;

import com.edu.owlclass.MainApplicationLike;
import com.edu.owlclass.dao.LocalHistoryEntityDao;
import com.edu.owlclass.dao.PlayRecordEntityDao;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.data.PlayRecordResp;
import com.edu.owlclass.data.event.PlayRecordEvent;
import com.edu.owlclass.utils.DecimalFormatUtils;
import com.edu.owlclass.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayRecordDBHelper {

    private static final String TAG = "PlayRecordDBHelper";
    /**
     * Row cap for each history list query: with more stored rows, only the 50 with the greatest
     * Timestamp are read.
     */
    private static final int maxRow = 50;

    /**
     * 判断观看记录是否为空
     *
     * @return true：为空
     */
    public static boolean isEmpty() {
        // Login state picks the table: no user info checks the guest local-history table,
        // otherwise the play-record table; a missing DAO counts as empty, as does a count of zero.
        boolean empty = false;
        if (UserManager.getInstance().getUserInfo() == null) {// 未登录
            LocalHistoryEntityDao localHistoryDao = GreenHelper.INSTANCE.getLocalHistoryDao();
            if (localHistoryDao == null || (localHistoryDao != null && localHistoryDao.count() <= 0)) {
                empty = true;
            }
        } else { // 已登录
            PlayRecordEntityDao dao = GreenHelper.INSTANCE.getPlayRecordDao();
            if (dao == null || (dao != null && dao.count() <= 0)) {
                empty = true;
            }
        }
        return empty;
    }

    /**
     * 未登录本地观看记录
     */
    private static List<PlayRecordEntity> localToLogin() {
        LocalHistoryEntityDao localHistoryDao = GreenHelper.INSTANCE.getLocalHistoryDao();
        // Returns null rather than an empty list; getPlayRecordResp treats both the same way.
        if (localHistoryDao == null) {
            return null;
        }
        // Timestamps are stored as zero-padded "yyyy-MM-dd HH:mm:ss" strings from getCurrentTime,
        // so descending text order is also newest-first time order.
        List<LocalHistoryEntity> localHistoryEntityList = localHistoryDao.queryBuilder().orderDesc(LocalHistoryEntityDao.Properties.Timestamp).limit(maxRow).list();
        List<PlayRecordEntity> entities = new ArrayList<>();
        // Field-by-field copy so that guest history has the same shape as logged-in records; no
        // lesson list is set here.
        for (LocalHistoryEntity local : localHistoryEntityList) {
            PlayRecordEntity playRecordEntity = new PlayRecordEntity();
            playRecordEntity.setCourseId(local.getCourseId());
            playRecordEntity.setName(local.getName());
            playRecordEntity.setThumb(local.getThumb());
            playRecordEntity.setSchedule(local.getSchedule());
            playRecordEntity.setTimestamp(local.getTimestamp());
            playRecordEntity.setLesson(local.getLesson());
            playRecordEntity.setPlaytime(local.getPlaytime());
            playRecordEntity.setSubject(local.getSubject());
            playRecordEntity.setType(local.getType());
            playRecordEntity.setBookVersion(local.getBookVersion());
            playRecordEntity.setClassName(local.getClassName());
            playRecordEntity.setPrice(local.getPrice());
            entities.add(playRecordEntity);
        }
        return entities;
    }

    /**
     * 获取观看记录
     *
     * @return PlayRecordResp
     */
    public static PlayRecordResp getPlayRecordResp(boolean localPlayRecord) {
        PlayRecordResp playRecordResp = new PlayRecordResp();
        List<PlayRecordEntity> playRecordEntities;
        // The flag, not the current login state, picks the source, so a caller can read guest
        // history whatever UserManager reports.
        if (localPlayRecord) {// 游客登录， 本地记录转成线上记录数据
            playRecordEntities = localToLogin();
        } else { // 已登录
            PlayRecordEntityDao playRecordEntityDao = GreenHelper.INSTANCE.getPlayRecordDao();
            if (playRecordEntityDao == null) {
                // A missing play-record DAO returns null, while a null or empty list returns an
                // empty PlayRecordResp with no list set; callers must handle both.
                return null;
            }
            playRecordEntities = playRecordEntityDao.queryBuilder().orderDesc(PlayRecordEntityDao.Properties.Timestamp).limit(maxRow).list();
        }
        if (playRecordEntities == null || playRecordEntities.isEmpty()) {
            return playRecordResp;
        }

        // Each record gets its lesson list from LessonDBHelper, which is passed the same flag that
        // chose the record source.
        for (int i = 0; i < playRecordEntities.size(); i++) {
            PlayRecordEntity playRecordEntity = playRecordEntities.get(i);
            playRecordEntity.setLessonList(LessonDBHelper.getLessonList(playRecordEntity.getCourseId(), localPlayRecord));
        }

        playRecordResp.setList(playRecordEntities);
        return playRecordResp;
    }

    public static void updatePlayRecord(final List<PlayRecordEntity> playRecordEntities) {
        // A null list is only logged; an empty list still clears the table and posts the event.
        if (playRecordEntities == null) {
            LogUtils.logInfo(TAG, "collectList is NULL");
            return;
        }
        MainApplicationLike.getCacheThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.logInfo(TAG, "updatePlayRecord");
                // Lesson lists are saved before the records, so both are stored by the time
                // PlayRecordEvent is posted.
                for (int i = 0; i < playRecordEntities.size(); i++) {
                    LessonDBHelper.saveLessonList(playRecordEntities.get(i).getLessonList());
                }
                // Clearing first drops courses that are absent from the new list;
                // insertOrReplaceInTx then writes the whole list in one transaction.
                GreenHelper.INSTANCE.getPlayRecordDao().deleteAll();
                GreenHelper.INSTANCE.getPlayRecordDao().insertOrReplaceInTx(playRecordEntities);
                // Posted from the pool thread, not the caller's.
                EventBus.getDefault().post(new PlayRecordEvent());
            }
        });
    }

    /**
     * 删除观看记录
     */
    public static void deletePlayRecord(int courseId) {
        if (UserManager.getInstance().getUserInfo() == null) {// 未登录
            LocalHistoryEntityDao localHistoryDao = GreenHelper.INSTANCE.getLocalHistoryDao();
            // unique() returns null when no row matches and throws in greenDAO when more than one
            // matches, so each course is expected to have at most one row.
            LocalHistoryEntity entity = localHistoryDao.queryBuilder().where(LocalHistoryEntityDao.Properties.CourseId.eq(courseId)).build().unique();
            if (entity != null) {
                localHistoryDao.delete(entity);
            }
        } else { // 已登录
            PlayRecordEntityDao dao = GreenHelper.INSTANCE.getPlayRecordDao();
            PlayRecordEntity recordEntity = dao.queryBuilder().where(PlayRecordEntityDao.Properties.CourseId.eq(courseId)).build().unique();
            if (recordEntity != null) {
                dao.delete(recordEntity);
            }
        }
        // Posted even when no row matched the course.
        EventBus.getDefault().post(new PlayRecordEvent());
    }

    /**
     * 保存播放记录
     */
    public static void savePlayRecord(HomeDetailResp course, String lessonId, int schedule, int playTime) {
        if (course == null) {
            LogUtils.logWarning(TAG, "savePlayRecord: HomeDetailResp is null");
            return;
        }

        // Both branches build the same arguments: the current time as the timestamp, playTime as
        // its decimal string, and the price passed through DecimalFormatUtils.formatPrice;
        // insertOrReplace overwrites any row with the same key.
        if (UserManager.getInstance().getUserInfo() == null) { // 游客登录，保存本地播放记录
            GreenHelper.INSTANCE.getLocalHistoryDao().insertOrReplace(new LocalHistoryEntity(course.getCourseId(), course.getName(),
                    course.getFrom(), course.getThumb(), schedule, getCurrentTime(), lessonId, String.valueOf(playTime),
                    course.getSubject(), course.getType(), course.getBookVersion(), course.getClassName(), DecimalFormatUtils.formatPrice(course.getPrice())));
        } else { // 登录用户，保存线上播放记录
            GreenHelper.INSTANCE.getPlayRecordDao().insertOrReplace(new PlayRecordEntity(course.getCourseId(), course.getName(),
                    course.getFrom(), course.getThumb(), schedule, getCurrentTime(), lessonId, String.valueOf(playTime),
                    course.getSubject(), course.getType(), course.getBookVersion(), course.getClassName(), DecimalFormatUtils.formatPrice(course.getPrice())));
        }
        EventBus.getDefault().post(new PlayRecordEvent());
    }

    /**
     * 保存播放记录及其课时进度 (PlayRecordManager 未登录时使用)
     */
    public static void savePlayRecord(PlayRecordEntity record) {
        // Lessons are saved whatever the login state. A guest gets a new LocalHistoryEntity built
        // from the record; a logged-in user has the passed object itself stamped with the current
        // time and stored, so the caller's record is modified.
        LessonDBHelper.saveLessonList(record.getLessonList());
        if (UserManager.getInstance().getUserInfo() == null) { // 游客登录，保存本地播放记录
            GreenHelper.INSTANCE.getLocalHistoryDao().insertOrReplace(new LocalHistoryEntity(record.getCourseId(), record.getName(),
                    record.getSource(), record.getThumb(), record.getSchedule(), getCurrentTime(), record.getLesson(), record.getPlaytime(),
                    record.getSubject(), record.getType(), record.getBookVersion(), record.getClassName(), record.getPrice()));
        } else { // 登录用户，保存线上播放记录
            record.setTimestamp(getCurrentTime());
            GreenHelper.INSTANCE.getPlayRecordDao().insertOrReplace(record);
        }
        EventBus.getDefault().post(new PlayRecordEvent());
    }

    /**
     * 获取播放记录
     *
     * @return PlayRecordEntity
     */
    public static PlayRecordEntity getPlayRecord(int courseId) {
        // Stays null when the course has no row; guest rows are converted the same way as in
        // localToLogin, without a lesson list.
        PlayRecordEntity playRecordEntity = null;
        if (UserManager.getInstance().getUserInfo() == null) {// 未登录
            LocalHistoryEntityDao localHistoryDao = GreenHelper.INSTANCE.getLocalHistoryDao();
            LocalHistoryEntity local = localHistoryDao.queryBuilder().where(LocalHistoryEntityDao.Properties.CourseId.eq(courseId)).build().unique();
            if (local != null) {
                playRecordEntity = new PlayRecordEntity();
                playRecordEntity.setCourseId(local.getCourseId());
                playRecordEntity.setName(local.getName());
                playRecordEntity.setThumb(local.getThumb());
                playRecordEntity.setSchedule(local.getSchedule());
                playRecordEntity.setTimestamp(local.getTimestamp());
                playRecordEntity.setLesson(local.getLesson());
                playRecordEntity.setPlaytime(local.getPlaytime());
                playRecordEntity.setSubject(local.getSubject());
                playRecordEntity.setType(local.getType());
                playRecordEntity.setBookVersion(local.getBookVersion());
                playRecordEntity.setClassName(local.getClassName());
                playRecordEntity.setPrice(local.getPrice());
            }
        } else { // 已登录
            PlayRecordEntityDao dao = GreenHelper.INSTANCE.getPlayRecordDao();
            playRecordEntity = dao.queryBuilder().where(PlayRecordEntityDao.Properties.CourseId.eq(courseId)).build().unique();
            LogUtils.logInfo(TAG, "playRecordEntity = " + playRecordEntity);
        }
        return playRecordEntity;
    }

    /**
     * 获取当前时间
     *
     * @return 格式为 yyyy-MM-dd HH:mm:ss 的时间字符串
     */
    private static String getCurrentTime() {
        // SimpleDateFormat is not thread-safe, so each call builds its own instance; the device's
        // default time zone and locale apply.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }


    /**
     * 清空表中数据
     */
    public static synchronized void clearAllData() {
        // Clears both tables on the caller's thread and posts no PlayRecordEvent.
        GreenHelper.INSTANCE.getPlayRecordDao().deleteAll();
        GreenHelper.INSTANCE.getLocalHistoryDao().deleteAll();
    }

    public static synchronized void clearUserData() {
        // Only the logged-in table is cleared, on the pool thread, and guest history is kept;
        // synchronized covers only handing off the task, not the delete.
        MainApplicationLike.getCacheThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                GreenHelper.INSTANCE.getPlayRecordDao().deleteAll();
            }
        });
    }
}
