/*
 * Routes play-record reads and writes by login state, checked again on every call. Logged-in users
 * go through PlayRecordReq over HTTP, others through the local PlayRecordDBHelper and
 * LessonDBHelper. Local calls answer synchronously before returning. HTTP calls answer later
 * through the two shared callback adapters, which turn any response into a list or a boolean.
 * Request tags are kept in fields so a newer query clears the older one and release can clear all
 * pending work.
 */
package com.edu.owlclass.manager.record;

import com.edu.owlclass.data.newapi.PlayRecordReq;
import com.edu.owlclass.data.newapi.PlayRecordResp;
import com.edu.owlclass.greendao.LessonDBHelper;
import com.edu.owlclass.greendao.PlayRecordDBHelper;
import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

/**
 * 为{@link PlayRecordEntity} 提供统一的查询/保存/删除功能: 登录用户走后台 (PlayRecordReq),
 * 未登录用户走本地数据库 (PlayRecordDBHelper)
 */
public class PlayRecordManager {
    /**
     * Lazily created by getInstance on first use and then shared.
     */
    private static PlayRecordManager instance;

    /**
     * Tag of the latest request of each kind, as returned by execute; null until that kind is
     * first made. Delete and clear-all share deleteRequest.
     */
    private String queryRequest, listRequest, saveRequest, deleteRequest;

    PlayRecordManager() {
    }

    public static PlayRecordManager getInstance() {
        if (instance == null) {
            instance = new PlayRecordManager();
        }
        return instance;
    }

    /**
     * 获取某一课程的播放记录, 连同课时进度
     */
    public void queryRecords(int courseId, final PlayRecordCallback callback) {
        // Clears the earlier query's tag before issuing a new one, so at most one course query
        // from this manager is outstanding.
        if (UserManager.getInstance().isLoggedIn()) {
            if (queryRequest != null) {
                HttpManager.getInstance().clearTag(queryRequest);
            }
            queryRequest = PlayRecordReq.query(courseId).execute(recordsCallback(callback), PlayRecordResp.class);
        } else {
            // Local path: at most one record per course, with its lessons attached from
            // LessonDBHelper; the callback gets an empty list when the course has no stored
            // record.
            List<PlayRecordEntity> list = new ArrayList<>();
            PlayRecordEntity record = PlayRecordDBHelper.getPlayRecord(courseId);
            if (record != null) {
                record.setLessonList(LessonDBHelper.getLessonList(courseId, true));
                list.add(record);
            }
            callback.onRecords(list);
        }
    }

    /**
     * 获取所有播放记录
     */
    public void getRecords(final PlayRecordCallback callback) {
        if (UserManager.getInstance().isLoggedIn()) {
            if (listRequest != null) {
                HttpManager.getInstance().clearTag(listRequest);
            }
            listRequest = PlayRecordReq.queryAll().execute(recordsCallback(callback), PlayRecordResp.class);
        } else {
            // getList may return null, so it is replaced by an empty list to keep the never-null
            // promise of PlayRecordCallback.
            List<PlayRecordEntity> list = PlayRecordDBHelper.getPlayRecordResp(true).getList();
            callback.onRecords(list == null ? new ArrayList<PlayRecordEntity>() : list);
        }
    }

    /**
     * 保存一条播放记录
     *
     * @param callback 可为空
     */
    public void saveRecord(PlayRecordEntity record, ResultCallback callback) {
        if (UserManager.getInstance().isLoggedIn()) {
            // The long courseId is narrowed to int for the request. The request's tag is stored
            // but the previous save is not cleared first.
            saveRequest = PlayRecordReq.add((int) record.getCourseId(), record.getSchedule(), record.getLessonList())
                    .execute(resultCallback(callback), PlayRecordResp.class);
        } else {
            // The local save completes before the callback and always reports success, since the
            // helper returns no failure.
            PlayRecordDBHelper.savePlayRecord(record);
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    /**
     * 删除某一课程的播放记录
     */
    public void deleteRecord(int courseId, ResultCallback callback) {
        if (UserManager.getInstance().isLoggedIn()) {
            // A later delete or clear-all overwrites this tag, so release only reaches the newest
            // of those requests.
            deleteRequest = PlayRecordReq.delect(courseId).execute(resultCallback(callback), PlayRecordResp.class);
        } else {
            PlayRecordDBHelper.deletePlayRecord(courseId);
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    /**
     * 清空播放记录
     */
    public void deleteAllRecords(ResultCallback callback) {
        if (UserManager.getInstance().isLoggedIn()) {
            deleteRequest = PlayRecordReq.clean().execute(resultCallback(callback), PlayRecordResp.class);
        } else {
            PlayRecordDBHelper.clearAllData();
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    /**
     * 取消未完成的请求
     */
    public void release() {
        // Clears all four stored tags; the fields keep their values, so a second call clears the
        // same tags again.
        HttpManager.getInstance().clearTag(queryRequest);
        HttpManager.getInstance().clearTag(listRequest);
        HttpManager.getInstance().clearTag(saveRequest);
        HttpManager.getInstance().clearTag(deleteRequest);
    }

    /**
     * Shared adapter for list queries: a null list on success and any HTTP error both become an
     * empty list, so callers cannot tell "no records" from a failure. The callback is used without
     * a null check, unlike in resultCallback.
     */
    private static HttpCallback recordsCallback(final PlayRecordCallback callback) {
        return new HttpCallback() {
            @Override
            public void onHttpSuccess(String s, Object o) {
                List<PlayRecordEntity> list = ((PlayRecordResp) o).getList();
                callback.onRecords(list == null ? new ArrayList<PlayRecordEntity>() : list);
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                callback.onRecords(new ArrayList<PlayRecordEntity>());
            }
        };
    }

    /**
     * Maps HTTP success to true and any error to false without inspecting the response body; a
     * null callback makes the request fire-and-forget.
     */
    private static HttpCallback resultCallback(final ResultCallback callback) {
        return new HttpCallback() {
            @Override
            public void onHttpSuccess(String s, Object o) {
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        };
    }
}
