/*
 * Stores favorite courses through static helpers over greenDAO tables fetched from
 * GreenHelper.INSTANCE. Single-course calls (isEmpty, isCollected, getCollected, deleteCollect,
 * saveCollect) check login state through UserManager to pick a table, while getFavoriteResp is
 * told which table by its caller and attaches each course's lessons via LessonDBHelper.
 * updateCollectData and clearUserData do their work on the application's cache thread pool and
 * return before it finishes. Methods that change rows, apart from clearAllData and clearUserData,
 * post a CollectEvent on the default EventBus so listeners can reload.
 */
package com.edu.owlclass.greendao;

import com.edu.owlclass.MainApplicationLike;
import com.edu.owlclass.dao.CollectEntityDao;
import com.edu.owlclass.dao.LocalCollectEntityDao;
import com.edu.owlclass.data.FavoriteResp;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.data.event.CollectEvent;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.DecimalFormatUtils;
import com.edu.owlclass.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Favorites live in two tables. LocalCollectEntity is used while no user is logged in, and
 * CollectEntity once one is. Each method checks the user id on every call, so the table it
 * uses can change between calls.
 */
public class CollectDBHelper {

    private static final String TAG = "CollectDBHelper";

    /**
     * 判断收藏表是否为空
     */
    public static boolean isEmpty() {
        // A missing DAO counts as empty, the same as a zero row count, so callers get true rather
        // than an exception when the tables are not available.
        if (!UserManager.getInstance().isLoggedIn()) {
            LocalCollectEntityDao localCollectEntityDao = GreenHelper.INSTANCE.getLocalCollectDao();
            if (localCollectEntityDao == null || localCollectEntityDao.count() <= 0) {
                return true;
            }
        } else {
            CollectEntityDao collectEntityDao = GreenHelper.INSTANCE.getCollectDao();
            if (collectEntityDao == null || collectEntityDao.count() <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取本地收藏列表
     */
    private static List<CollectEntity> localToLogin() {
        // Converts local rows into CollectEntity objects, newest timestamp first, so callers can
        // handle local and logged-in favorites with one type. Only the fields set below are
        // copied; the rest keep CollectEntity's defaults. Returns null if the local DAO is missing
        // and an empty list if the table has no rows.
        LocalCollectEntityDao localCollectEntityDao = GreenHelper.INSTANCE.getLocalCollectDao();
        if (localCollectEntityDao == null) {
            return null;
        }
        List<LocalCollectEntity> localCollectEntities = localCollectEntityDao.queryBuilder().orderDesc(LocalCollectEntityDao.Properties.Timestamp).list();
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
     * 获取收藏数据
     *
     * @param isLocal 是否本地收藏
     * @return FavoriteResp
     */
    public static FavoriteResp getFavoriteResp(boolean isLocal) {
        // The table is chosen by isLocal, not by login state. The result is null only when the
        // user DAO is missing; if there are no rows, a FavoriteResp with no list set is returned.
        FavoriteResp favoriteResp = new FavoriteResp();
        LogUtils.logInfo(TAG, "getFavoriteResp: isLocal = " + isLocal);

        List<CollectEntity> collectEntities;
        if (isLocal) {
            collectEntities = localToLogin();
        } else {
            CollectEntityDao collectEntityDao = GreenHelper.INSTANCE.getCollectDao();
            if (collectEntityDao == null) {
                return null;
            }
            collectEntities = collectEntityDao.queryBuilder().orderDesc(CollectEntityDao.Properties.Timestamp).list();
        }

        if (collectEntities != null && collectEntities.isEmpty() == false) {
            // Each favorite costs one getLessonList call, so 10 favorites mean 10 lesson lookups.
            // The lesson list is set on the entity in place before the list goes into the
            // response.
            for (int i = 0; i < collectEntities.size(); i++) {
                CollectEntity entity = collectEntities.get(i);
                List<LessonEntity> lessonEntities = LessonDBHelper.getLessonList(entity.getCourseId(), isLocal);
                entity.setLessonList(lessonEntities);
            }
            favoriteResp.setList(collectEntities);
        }
        LogUtils.logInfo(TAG, "getFavoriteResp: " + favoriteResp);
        return favoriteResp;
    }

    /**
     * 后台更新收藏数据
     *
     * @param collectList 收藏列表
     */
    public static void updateCollectData(final List<CollectEntity> collectList) {
        // A null list returns before any background work is queued. An empty list still runs the
        // job and leaves the user table empty.
        if (collectList == null) {
            LogUtils.logInfo(TAG, "collectList is NULL");
            return;
        }

        // The method returns as soon as the job is queued. Callers learn that the data is written
        // from the CollectEvent posted at the end of run().
        MainApplicationLike.getCacheThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.logInfo(TAG, "updateCollectData");
                LogUtils.logInfo(TAG, "collectList: " + collectList);

                // Lessons are saved first and outside the class lock, one saveLessonList call per
                // favorite.
                for (int i = 0; i < collectList.size(); i++) {
                    LessonDBHelper.saveLessonList(collectList.get(i).getLessonList());
                }

                synchronized (CollectDBHelper.class) {
                    // Deleting everything and then inserting makes the user table match
                    // collectList exactly, so favorites that are missing from the list are
                    // dropped.
                    GreenHelper.INSTANCE.getCollectDao().deleteAll();
                    GreenHelper.INSTANCE.getCollectDao().insertOrReplaceInTx(collectList);
                }
                LogUtils.logInfo(TAG, "insertOrReplaceInTx");
                // false marks this as a save or refresh rather than a removal.
                CollectEvent collectEvent = new CollectEvent(false);
                EventBus.getDefault().post(collectEvent);
            }
        });
    }

    /**
     * 删除收藏
     *
     * @param courseId 课程id
     */
    public static void deleteCollect(int courseId) {
        //不需要联网，直接本地删
        if (!UserManager.getInstance().isLoggedIn()) {
            // unique() expects at most one row per courseId, and greenDAO throws if more than one
            // matches. A courseId that is not stored is only logged.
            LocalCollectEntityDao collectEntityDao = GreenHelper.INSTANCE.getLocalCollectDao();
            LocalCollectEntity collectEntity = collectEntityDao.queryBuilder().where(LocalCollectEntityDao.Properties.CourseId.eq(courseId)).build().unique();
            if (collectEntity != null) {
                collectEntityDao.delete(collectEntity);
                LogUtils.logInfo(TAG, "Local deleteCollect collectEntity = " + collectEntity.toString());
            } else {
                LogUtils.logInfo(TAG, "Local deleteCollect courseId = " + courseId + " not exist !");
            }
        } else {
            CollectEntityDao collectEntityDao = GreenHelper.INSTANCE.getCollectDao();
            CollectEntity collectEntity = collectEntityDao.queryBuilder().where(CollectEntityDao.Properties.CourseId.eq(courseId)).build().unique();
            if (collectEntity != null) {
                collectEntityDao.delete(collectEntity);
                LogUtils.logInfo(TAG, "User deleteCollect collectEntity = " + collectEntity.toString());
            } else {
                LogUtils.logInfo(TAG, "User deleteCollect courseId = " + courseId + " not exist !");
            }
        }

        // Posted on both branches, including when no row matched, so listeners refresh after every
        // delete call.
        CollectEvent collectEvent = new CollectEvent(true);
        EventBus.getDefault().post(collectEvent);
    }

    /**
     * 保存或更新收藏
     *
     * @param resp       HomeDetailResp
     * @param updateTime 是否更新时间
     */
    public synchronized static void saveCollect(HomeDetailResp resp, int schedule, String lesson, boolean updateTime) {
        // This method is synchronized, so two saves of the same course cannot both miss the lookup
        // and insert twice. saveCollect, clearAllData, clearUserData and the table replacement in
        // updateCollectData take this class lock.
        if (!UserManager.getInstance().isLoggedIn()) { // 本地收藏
            // Looks up an existing row by courseId. If one is found, only price, className, thumb,
            // lesson and schedule are overwritten, and name, subject, type and bookVersion keep
            // their stored values.
            LocalCollectEntityDao collectEntityDao = GreenHelper.INSTANCE.getLocalCollectDao();
            LocalCollectEntity collectEntity = collectEntityDao.queryBuilder().where(LocalCollectEntityDao.Properties.CourseId.eq(resp.getCourseId())).build().unique();
            if (collectEntity != null) { // 更新
                collectEntity.setPrice(DecimalFormatUtils.formatPrice(resp.getPrice()));
                collectEntity.setClassName(resp.getClassName());
                collectEntity.setThumb(resp.getThumb());
                collectEntity.setLesson(lesson);
                collectEntity.setSchedule(schedule);
                // With updateTime false the old timestamp stays, so the course keeps its place in
                // lists ordered by timestamp descending.
                if (updateTime) {
                    collectEntity.setTimestamp(getCurrentTime());
                }
                collectEntityDao.update(collectEntity);
                LogUtils.logInfo(TAG, "Local updateCollect collectEntity = " + collectEntity.toString());

            } else { // 保存
                // A new row always gets the current time, whatever updateTime says, and the
                // literal "0" as its eighth constructor argument. The price is passed through
                // DecimalFormatUtils.formatPrice, the same as on update.
                LocalCollectEntity collectEntityTmp = new LocalCollectEntity(resp.getCourseId(), resp.getName(), resp.getFrom(), resp.getThumb(), schedule,
                        getCurrentTime(), lesson, "0", resp.getSubject(), resp.getType(), resp.getBookVersion(), resp.getClassName(), DecimalFormatUtils.formatPrice(resp.getPrice()));
                collectEntityDao.insertInTx(collectEntityTmp);
                LogUtils.logInfo(TAG, "Local saveCollect collectEntity = " + collectEntityTmp.toString());
            }
        } else { //登陆收藏
            // Same lookup, update and insert steps as the local branch, against the logged-in
            // user's table.
            CollectEntityDao collectEntityDao = GreenHelper.INSTANCE.getCollectDao();
            CollectEntity collectEntity = collectEntityDao.queryBuilder().where(CollectEntityDao.Properties.CourseId.eq(resp.getCourseId())).build().unique();
            if (collectEntity != null) { // 更新
                collectEntity.setPrice(DecimalFormatUtils.formatPrice(resp.getPrice()));
                collectEntity.setClassName(resp.getClassName());
                collectEntity.setThumb(resp.getThumb());
                collectEntity.setLesson(lesson);
                collectEntity.setSchedule(schedule);
                if (updateTime) {
                    collectEntity.setTimestamp(getCurrentTime());
                }
                collectEntityDao.update(collectEntity);
                LogUtils.logInfo(TAG, "User updateCollect collectEntity = " + collectEntity.toString());

            } else { // 保存
                CollectEntity collectEntityTmp = new CollectEntity(resp.getCourseId(), resp.getName(), resp.getFrom(), resp.getThumb(), schedule,
                        getCurrentTime(), lesson, "0", resp.getSubject(), resp.getType(), resp.getBookVersion(), resp.getClassName(), DecimalFormatUtils.formatPrice(resp.getPrice()));
                collectEntityDao.insertInTx(collectEntityTmp);
                LogUtils.logInfo(TAG, "User saveCollect collectEntity = " + collectEntityTmp.toString());
            }
        }

        // Posted after either an update or an insert, with false because nothing was removed.
        CollectEvent collectEvent = new CollectEvent(false);
        EventBus.getDefault().post(collectEvent);
    }

    /**
     * 获取当前时间
     */
    private static String getCurrentTime() {
        // Zero-padded 24-hour fields make string order match time order, which the
        // timestamp-descending queries depend on. A new formatter is built on each call, so no
        // SimpleDateFormat instance, which is not thread-safe, is shared between threads. It uses
        // the device's default time zone.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 判断课程是否已经收藏
     *
     * @param courseId 课程ID
     */
    public static boolean isCollected(int courseId) {
        // True when a row with this courseId exists in the table for the current login state.
        if (!UserManager.getInstance().isLoggedIn()) {
            LocalCollectEntity collectEntity = GreenHelper.INSTANCE.getLocalCollectDao().queryBuilder().where(LocalCollectEntityDao.Properties.CourseId.eq(courseId)).build().unique();
            LogUtils.logInfo(TAG, "Local isCollected = " + collectEntity);
            return collectEntity != null;
        } else {
            CollectEntity collectEntity = GreenHelper.INSTANCE.getCollectDao().queryBuilder().where(CollectEntityDao.Properties.CourseId.eq(courseId)).build().unique();
            LogUtils.logInfo(TAG, "User isCollected = " + collectEntity);
            return collectEntity != null;
        }
    }

    /**
     * 获取已经收藏的课程
     *
     * @param courseId 课程ID
     */
    public static CollectEntity getCollected(int courseId) {
        CollectEntity entity = null;
        // When logged out, the local row is copied into a new CollectEntity with the same fields
        // as localToLogin, so the result is never the stored row. When logged in, the entity is
        // returned as the DAO query produced it. The result is null if the course is not stored.
        if (!UserManager.getInstance().isLoggedIn()) {
            LocalCollectEntity localCollectEntity = GreenHelper.INSTANCE.getLocalCollectDao().queryBuilder().where(LocalCollectEntityDao.Properties.CourseId.eq(courseId)).build().unique();
            LogUtils.logInfo(TAG, "Local isCollected = " + localCollectEntity);
            if (localCollectEntity != null) {
                entity = new CollectEntity();
                entity.setCourseId(localCollectEntity.getCourseId());
                entity.setName(localCollectEntity.getName());
                entity.setThumb(localCollectEntity.getThumb());
                entity.setSchedule(localCollectEntity.getSchedule());
                entity.setTimestamp(localCollectEntity.getTimestamp());
                entity.setLesson(localCollectEntity.getLesson());
                entity.setPlaytime(localCollectEntity.getPlaytime());
                entity.setSubject(localCollectEntity.getSubject());
                entity.setType(localCollectEntity.getType());
                entity.setBookVersion(localCollectEntity.getBookVersion());
                entity.setClassName(localCollectEntity.getClassName());
                entity.setPrice(localCollectEntity.getPrice());
            }
        } else {
            entity = GreenHelper.INSTANCE.getCollectDao().queryBuilder().where(CollectEntityDao.Properties.CourseId.eq(courseId)).build().unique();
            LogUtils.logInfo(TAG, "User isCollected = " + entity);
        }
        return entity;
    }

    /**
     * 清除所有数据
     */
    public synchronized static void clearAllData() {
        // Empties both tables on the calling thread, and posts no CollectEvent.
        GreenHelper.INSTANCE.getCollectDao().deleteAll();
        GreenHelper.INSTANCE.getLocalCollectDao().deleteAll();
    }

    /**
     * 清除登陆用户数据
     */
    public synchronized static void clearUserData() {
        // Clears only the logged-in table, on the cache thread pool, so the rows may still be
        // there when this method returns. No CollectEvent is posted.
        MainApplicationLike.getCacheThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                GreenHelper.INSTANCE.getCollectDao().deleteAll();
            }
        });
    }
}
