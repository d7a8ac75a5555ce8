/*
 * Stores lesson progress per course, one row per course id and position, holding the lesson and
 * its play time as text. Most reads and writes first ask UserManager for user info: with none they
 * use the local lesson table, otherwise the user lesson table, and rows from the local table come
 * back as new LessonEntity copies. getLessonList instead picks the table from its isToLogin flag,
 * so it can return progress recorded while logged out. clearUserData empties only the user table,
 * while clearAllData empties both.
 */
package com.edu.owlclass.greendao;

import com.edu.owlclass.dao.LessonEntityDao;
import com.edu.owlclass.dao.LocalLessonEntityDao;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class LessonDBHelper {

    private static final String TAG = "LessonDBHelper";

    /**
     * 删除所有数据
     */
    public synchronized static void clearAllData() {
        GreenHelper.INSTANCE.getLessonEntityDao().deleteAll();
        GreenHelper.INSTANCE.getLocalLessonEntityDao().deleteAll();
    }

    /**
     * 删除登录状态的数据
     */
    public synchronized static void clearUserData() {
        // Local lesson rows are kept here, so progress saved while logged out outlives a logout.
        GreenHelper.INSTANCE.getLessonEntityDao().deleteAll();
    }

    /**
     * 删除课程所有数据
     */
    public static void deleteAllLesson(int courseId) {
        // The login check is made on every call, so the same courseId can reach different tables
        // before and after login.
        UserInfoResp userInfoResp = UserManager.getInstance().getUserInfo();
        if (userInfoResp == null) {
            AbstractDao localLessonEntityDao = GreenHelper.INSTANCE.getLocalLessonEntityDao();
            QueryBuilder<LocalLessonEntity> localLessonEntityFQueryBuilder = localLessonEntityDao.queryBuilder();
            localLessonEntityFQueryBuilder.where(LocalLessonEntityDao.Properties.CourseId.eq(courseId));
            List<LocalLessonEntity> localLessonEntityList = localLessonEntityFQueryBuilder.build().list();
            // No matching rows is only logged and returned from, not treated as an error.
            if (localLessonEntityList == null || localLessonEntityList.isEmpty()) {
                LogUtils.logInfo(TAG, "Local deleteLesson courseId = " + courseId + " not exist !");
                return;
            }
            // Rows are deleted one at a time; a null element is only logged, and the pos it prints
            // is the list index i, not the stored position.
            for (int i = 0; i < localLessonEntityList.size(); i++) {
                LocalLessonEntity localLessonEntity = localLessonEntityList.get(i);
                if (localLessonEntity != null) {
                    localLessonEntityDao.delete(localLessonEntity);
                } else {
                    LogUtils.logInfo(TAG, "Local deleteLesson [courseId = " + courseId + ", pos = " + i + "] not " +
                            "exist !");
                }
            }
        } else {
            // Same query and delete loop against the logged-in user's table.
            AbstractDao lessonEntityDao = GreenHelper.INSTANCE.getLessonEntityDao();
            QueryBuilder<LessonEntity> lessonEntityFQueryBuilder = lessonEntityDao.queryBuilder();
            lessonEntityFQueryBuilder.where(LessonEntityDao.Properties.CourseId.eq(courseId));
            List<LessonEntity> lessonEntityList = lessonEntityFQueryBuilder.build().list();
            if (lessonEntityList == null || lessonEntityList.isEmpty()) {
                LogUtils.logInfo(TAG, "User deleteLesson courseId = " + courseId + " not exist !");
                return;
            }
            for (int i = 0; i < lessonEntityList.size(); i++) {
                LessonEntity lessonEntity = lessonEntityList.get(i);
                if (lessonEntity != null) {
                    lessonEntityDao.delete(lessonEntity);
                } else {
                    LogUtils.logInfo(TAG, "User deleteLesson [courseId = " + courseId + ", pos = " + i + "] not " +
                            "exist !");
                }
            }
        }
    }

    /**
     * 删除目录历史
     */
    public static void deleteLesson(int courseId, int pos) {
        UserInfoResp userInfoResp = UserManager.getInstance().getUserInfo();
        if (userInfoResp == null) {
            AbstractDao localLessonEntityDao = GreenHelper.INSTANCE.getLocalLessonEntityDao();
            QueryBuilder<LocalLessonEntity> localLessonEntityFQueryBuilder = localLessonEntityDao.queryBuilder();
            localLessonEntityFQueryBuilder.where(LocalLessonEntityDao.Properties.CourseId.eq(courseId),
                    LocalLessonEntityDao.Properties.Pos.eq(pos));
            // unique() expects at most one row for this course id and position; greenDAO throws if
            // the query matches more than one.
            LocalLessonEntity localLessonEntity = localLessonEntityFQueryBuilder.build().unique();
            if (localLessonEntity != null) {
                localLessonEntityDao.delete(localLessonEntity);
                LogUtils.logInfo(TAG, "Local deleteLesson localLessonEntity = " + localLessonEntity.toString());
            } else {
                LogUtils.logInfo(TAG, "Local deleteLesson [courseId = " + courseId + ", pos = " + pos + "] not " +
                        "exist !");
            }
        } else {
            // Same lookup by course id and position against the user table.
            AbstractDao lessonEntityDao = GreenHelper.INSTANCE.getLessonEntityDao();
            QueryBuilder<LessonEntity> lessonEntityFQueryBuilder = lessonEntityDao.queryBuilder();
            lessonEntityFQueryBuilder.where(LessonEntityDao.Properties.CourseId.eq(courseId), LessonEntityDao
                    .Properties.Pos.eq(pos));
            LessonEntity lessonEntity = lessonEntityFQueryBuilder.build().unique();
            if (lessonEntity != null) {
                lessonEntityDao.delete(lessonEntity);
                LogUtils.logInfo(TAG, "User deleteLesson localLessonEntity = " + lessonEntity.toString());
            } else {
                LogUtils.logInfo(TAG, "User deleteLesson [courseId = " + courseId + ", pos = " + pos + "] not exist" +
                        " !");
            }
        }
    }


    /**
     * 缓存课程目录历史
     */
    public static void saveLesson(long courseId, int pos, String lesson, int playtime) {
        // Turns the int play time into its decimal text, so 125 becomes "125", because both tables
        // store play time as a string.
        saveLesson(courseId, pos, lesson, String.valueOf(playtime));
    }

    /**
     * Upsert keyed by course id and position: an existing row has its lesson and play time
     * overwritten in place, otherwise a new row is inserted. For example, saving course 7,
     * position 2 twice leaves one row holding the second call's values.
     */
    public synchronized static void saveLesson(long courseId, int pos, String lesson, String playtime) {
        UserInfoResp userInfoResp = UserManager.getInstance().getUserInfo();
        if (userInfoResp == null) {
            AbstractDao localLessonEntityDao = GreenHelper.INSTANCE.getLocalLessonEntityDao();
            QueryBuilder<LocalLessonEntity> localLessonEntityFQueryBuilder = localLessonEntityDao.queryBuilder();
            localLessonEntityFQueryBuilder.where(LocalLessonEntityDao.Properties.CourseId.eq(courseId),
                    LocalLessonEntityDao.Properties.Pos.eq(pos));
            LocalLessonEntity localLessonEntity = localLessonEntityFQueryBuilder.build().unique();

            if (localLessonEntity != null) {
                localLessonEntity.setCourseId(courseId);
                localLessonEntity.setPos(pos);
                localLessonEntity.setLesson(lesson);
                localLessonEntity.setPlaytime(String.valueOf(playtime));
                localLessonEntityDao.update(localLessonEntity);
                LogUtils.logInfo(TAG, "Local setLesson lessonEntity = " + localLessonEntity.toString());
            } else {
                // The null first argument is the id, left for autoincrement to assign.
                localLessonEntity = new LocalLessonEntity(null, courseId, pos, lesson, playtime);
                localLessonEntityDao.insertInTx(localLessonEntity);
                LogUtils.logInfo(TAG, "Local saveLesson lessonEntity = " + localLessonEntity.toString());
            }
        } else {
            // Same upsert against the logged-in user's table.
            AbstractDao lessonEntityDao = GreenHelper.INSTANCE.getLessonEntityDao();
            QueryBuilder<LessonEntity> lessonEntityFQueryBuilder = lessonEntityDao.queryBuilder();
            lessonEntityFQueryBuilder.where(LessonEntityDao.Properties.CourseId.eq(courseId), LessonEntityDao
                    .Properties.Pos.eq(pos));
            LessonEntity lessonEntity = lessonEntityFQueryBuilder.build().unique();

            if (lessonEntity != null) {
                lessonEntity.setCourseId(courseId);
                lessonEntity.setPos(pos);
                lessonEntity.setLesson(lesson);
                lessonEntity.setPlaytime(playtime);
                lessonEntityDao.update(lessonEntity);
                LogUtils.logInfo(TAG, "User setLesson lessonEntity = " + lessonEntity.toString());
            } else {
                lessonEntity = new LessonEntity(null, courseId, pos, lesson, playtime);
                lessonEntityDao.insertInTx(lessonEntity);
                LogUtils.logInfo(TAG, "User saveLesson lessonEntity = " + lessonEntity.toString());
            }
        }
    }


    /**
     * Each element goes through saveLesson, so it lands in the table that matches the current
     * login state and merges with any existing row by course id and position; the element's own id
     * is ignored, and an empty list writes nothing.
     */
    public static void saveLessonList(List<LessonEntity> lessonList) {
        if (lessonList == null) {
            LogUtils.logInfo(TAG, "LessonList is NULL");
            return;
        }
        for (int i = 0; i < lessonList.size(); i++) {
            LessonEntity lessonEntity = lessonList.get(i);
            saveLesson(lessonEntity.getCourseId(), lessonEntity.getPos(), lessonEntity.getLesson(), lessonEntity
                    .getPlaytime());
        }
    }

    /**
     * Returns null when nothing matches. When logged out, a match comes back as a new, unsaved
     * LessonEntity with no id; when logged in, it is the entity greenDAO loaded.
     */
    public static LessonEntity getLesson(long courseId, int pos) {
        UserInfoResp userInfoResp = UserManager.getInstance().getUserInfo();
        if (userInfoResp == null) {
            AbstractDao localLessonEntityDao = GreenHelper.INSTANCE.getLocalLessonEntityDao();
            QueryBuilder<LocalLessonEntity> localLessonEntityFQueryBuilder = localLessonEntityDao.queryBuilder();
            localLessonEntityFQueryBuilder.where(LocalLessonEntityDao.Properties.CourseId.eq(courseId),
                    LocalLessonEntityDao.Properties.Pos.eq(pos));
            LocalLessonEntity localLessonEntity = localLessonEntityFQueryBuilder.build().unique();
            LogUtils.logInfo(TAG, "Local Lesson = " + localLessonEntity);
            if (localLessonEntity != null) {
                LessonEntity lessonEntity = new LessonEntity();
                lessonEntity.setCourseId(localLessonEntity.getCourseId());
                lessonEntity.setPos(localLessonEntity.getPos());
                lessonEntity.setLesson(localLessonEntity.getLesson());
                lessonEntity.setPlaytime(localLessonEntity.getPlaytime());
                return lessonEntity;
            }
        } else {
            AbstractDao lessonEntityDao = GreenHelper.INSTANCE.getLessonEntityDao();
            QueryBuilder<LessonEntity> lessonEntityFQueryBuilder = lessonEntityDao.queryBuilder();
            lessonEntityFQueryBuilder.where(LessonEntityDao.Properties.CourseId.eq(courseId), LessonEntityDao
                    .Properties.Pos.eq(pos));
            LessonEntity lessonEntity = lessonEntityFQueryBuilder.build().unique();
            LogUtils.logInfo(TAG, "User Lesson = " + lessonEntity);
            return lessonEntity;
        }
        // Reached only when the logged-out lookup finds no row.
        return null;
    }

    /**
     * isToLogin set reads the local table and clear reads the user table, with no login check on
     * either path. Both lists are sorted by ascending pos, and a missing DAO gives null.
     */
    public static List<LessonEntity> getLessonList(long courseId, boolean isToLogin) {
        if (isToLogin) {
            return localToLogin(courseId);
        } else {
            AbstractDao lessonEntityDao = GreenHelper.INSTANCE.getLessonEntityDao();
            if (lessonEntityDao == null) {
                return null;
            }

            QueryBuilder<LessonEntity> lessonEntityFQueryBuilder = lessonEntityDao.queryBuilder();
            lessonEntityFQueryBuilder.where(LessonEntityDao.Properties.CourseId.eq(courseId));
            lessonEntityFQueryBuilder.orderAsc(LessonEntityDao.Properties.Pos);
            return lessonEntityFQueryBuilder.list();
        }
    }

    /**
     * Builds LessonEntity copies without ids in ascending pos order, so logged-out progress comes
     * back in the same type as user rows; no matching rows gives an empty list.
     */
    private static List<LessonEntity> localToLogin(long courseId) {
        AbstractDao localLessonEntityDao = GreenHelper.INSTANCE.getLocalLessonEntityDao();
        if (localLessonEntityDao == null) {
            return null;
        }
        QueryBuilder<LocalLessonEntity> localLessonEntityFQueryBuilder = localLessonEntityDao.queryBuilder();
        localLessonEntityFQueryBuilder.where(LocalLessonEntityDao.Properties.CourseId.eq(courseId));
        localLessonEntityFQueryBuilder.orderAsc(LocalLessonEntityDao.Properties.Pos);
        List<LocalLessonEntity> localLessonEntityList = localLessonEntityFQueryBuilder.list();
        List<LessonEntity> lessonList = new ArrayList<>();
        for (LocalLessonEntity localLessonEntity : localLessonEntityList) {
            LessonEntity lessonEntity = new LessonEntity();
            lessonEntity.setCourseId(localLessonEntity.getCourseId());
            lessonEntity.setPos(localLessonEntity.getPos());
            lessonEntity.setLesson(localLessonEntity.getLesson());
            lessonEntity.setPlaytime(localLessonEntity.getPlaytime());
            lessonList.add(lessonEntity);
        }
        return lessonList;
    }

    /**
     * 检查目录历史是否缓存过
     */
    public static boolean isEmpty() {
        // Answers only for the table of the current login state: true when that DAO is missing or
        // holds no rows, even if the other table has data.
        UserInfoResp userInfoResp = UserManager.getInstance().getUserInfo();
        if (userInfoResp == null) {
            AbstractDao localLessonEntityDao = GreenHelper.INSTANCE.getLocalLessonEntityDao();
            return localLessonEntityDao == null || localLessonEntityDao.count() <= 0;
        } else {
            AbstractDao lessonEntityDao = GreenHelper.INSTANCE.getLessonEntityDao();
            return lessonEntityDao == null || lessonEntityDao.count() <= 0;
        }
    }
}
