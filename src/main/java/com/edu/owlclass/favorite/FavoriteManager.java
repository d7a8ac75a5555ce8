/*
 * Routes every favorite operation to the server when the user is logged in, and otherwise to the
 * local greenDAO table of CollectEntity. Server calls are asynchronous and report through
 * HttpCallback wrappers that forward to FavoriteListCallback or FavoriteResultCallback. Local
 * calls query or modify the database and invoke the callback before returning. Tags from the add,
 * query, list and delete requests are kept in fields so that cancelRequests can clear them
 * together.
 */
package com.edu.owlclass.favorite;

import com.edu.owlclass.dao.CollectEntityDao;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.data.newapi.FavoriteReq;
import com.edu.owlclass.data.newapi.FavoriteResp;
import com.edu.owlclass.greendao.CollectEntity;
import com.edu.owlclass.greendao.GreenHelper;
import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 为{@link CollectEntity} 提供统一的查询/增加/删除功能
 */

public class FavoriteManager {
    private static FavoriteManager instance;

    /**
     * Each field holds the tag returned by the latest execute of that kind and stays null until
     * the first such request; clearFavorites does not store its tag, so cancelRequests does not
     * reach it.
     */
    private String addRequest, queryRequest, listRequest, deleteRequest;

    FavoriteManager() {

    }

    /**
     * Lazily created without synchronization; the package-private constructor keeps other packages
     * on this accessor.
     */
    public static FavoriteManager getInstance() {
        if (instance == null) {
            instance = new FavoriteManager();
        }

        return instance;
    }

    /**
     * 获取所有收藏信息
     *
     * @param callback 接口回调，不为空
     */
    public void fetchAll(final FavoriteListCallback callback) {
        if (UserManager.getInstance().isLoggedIn()) {
            // Clearing the previous list tag before issuing a new one means that only the newest
            // fetchAll request reports back.
            if (listRequest != null) {
                HttpManager.getInstance().clearTag(listRequest);
            }

            listRequest = FavoriteReq.queryAll().execute(new HttpCallback() {
                @Override
                public void onHttpSuccess(String s, Object o) {
                    // A null list, like any server error below, becomes an empty list, so on this
                    // path the callback never receives null.
                    List<CollectEntity> list = ((FavoriteResp) o).getList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (callback != null) {
                        callback.onResult(list);
                    }
                }

                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    ArrayList<CollectEntity> list = new ArrayList<>();
                    if (callback != null) {
                        callback.onResult(list);
                    }
                }
            }, FavoriteResp.class);
        } else {
            List<CollectEntity> list = loadAllLocal();
            if (callback != null) {
                callback.onResult(list);
            }
        }
    }

    /**
     * 获取某一课程的收藏信息
     *
     * @param courseId 课程id
     * @param callback 接口回调，不为空
     */
    public void fetchByCourse(int courseId, final FavoriteListCallback callback) {
        // With no callback, nothing is queried at all.
        if (callback == null) {
            return;
        }

        if (UserManager.getInstance().isLoggedIn()) {
            queryRequest = FavoriteReq.query(courseId).execute(new HttpCallback() {
                @Override
                public void onHttpSuccess(String s, Object o) {
                    FavoriteResp resp = (FavoriteResp) o;
                    // The server list is passed through unchanged and may be null, unlike in
                    // fetchAll; server errors produce no callback.
                    callback.onResult(resp.getList());
                }

                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                }
            }, FavoriteResp.class);
        } else {
            List<CollectEntity> list = loadByCourse(courseId);
            callback.onResult(list);
        }
    }

    private List<CollectEntity> loadByCourse(int courseId) {
        QueryBuilder<CollectEntity> queryBuilder = GreenHelper.INSTANCE.getCollectDao().queryBuilder();
        queryBuilder.where(CollectEntityDao.Properties.CourseId.eq(courseId));
        List<CollectEntity> list = queryBuilder.list();
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * 新增一个收藏
     *
     * @param data     课程详情
     * @param callback 接口回调，不为空
     */
    public void addFavorite(HomeDetailResp data, FavoriteResultCallback callback) {
        if (data == null) {
            return;
        }
        if (UserManager.getInstance().isLoggedIn()) {
            // A weak reference keeps a pending request from holding the caller alive; if the
            // callback is collected first, the result is silently dropped.
            final WeakReference<FavoriteResultCallback> resultRef = (callback == null) ? null : new WeakReference<>(callback);

            addRequest = FavoriteReq.add(data.getCourseId()).execute(new HttpCallback() {
                @Override
                public void onHttpSuccess(String s, Object o) {
                    if (resultRef != null && resultRef.get() != null) {
                        resultRef.get().onResult(true);
                    }
                }

                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    if (resultRef != null && resultRef.get() != null) {
                        resultRef.get().onResult(false);
                    }
                }
            }, FavoriteResp.class);
        } else {
            // Unlike the server branch, the local branch calls the callback without a null check,
            // relying on the non-null contract in the Javadoc.
            AbstractDao collectDao = GreenHelper.INSTANCE.getCollectDao();
            CollectEntity entity = new CollectEntity();
            entity.setCourseId(data.getCourseId());
            entity.setName(data.getName());
            entity.setThumb(data.getThumb());
            entity.setTimestamp(nowTimestamp());
            // insertOrReplaceInTx overwrites a row with the same key instead of failing on a
            // conflict.
            collectDao.insertOrReplaceInTx(entity);
            callback.onResult(true);
        }
    }

    /**
     * Zero-padded fixed-width fields make string order match time order, which loadAllLocal relies
     * on when it sorts by Timestamp; a new formatter is created on each call, so no formatter
     * instance is shared.
     */
    private static String nowTimestamp() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 删除一个收藏
     *
     * @param courseId 课程id
     * @param callback 接口回调，不为空
     */
    public void removeFavorite(int courseId, FavoriteResultCallback callback) {
        if (UserManager.getInstance().isLoggedIn()) {
            final WeakReference<FavoriteResultCallback> resultRef = (callback == null) ? null : new WeakReference<>(callback);
            deleteRequest = FavoriteReq.delect(courseId).execute(new HttpCallback() {
                @Override
                public void onHttpSuccess(String s, Object o) {
                    if (resultRef != null && resultRef.get() != null) {
                        resultRef.get().onResult(true);
                    }
                }

                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    if (resultRef != null && resultRef.get() != null) {
                        resultRef.get().onResult(false);
                    }
                }
            }, FavoriteResp.class);
        } else {
            AbstractDao collectDao = GreenHelper.INSTANCE.getCollectDao();
            QueryBuilder queryBuilder = collectDao.queryBuilder();
            queryBuilder.where(CollectEntityDao.Properties.CourseId.eq(courseId));
            // greenDAO's unique() returns null when no row matches, which is reported as false,
            // and throws if more than one row matches the course id.
            CollectEntity entity = (CollectEntity) queryBuilder.build().unique();
            if (entity != null) {
                collectDao.delete(entity);
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        }
    }

    /**
     * 清空收藏
     *
     * @param callback 接口回调，不为空
     */
    public void clearFavorites(FavoriteResultCallback callback) {
        if (UserManager.getInstance().isLoggedIn()) {
            final WeakReference<FavoriteResultCallback> resultRef = (callback == null) ? null : new WeakReference<>(callback);
            // The tag is not kept, so cancelRequests cannot cancel this request.
            FavoriteReq.clean().execute(new HttpCallback() {
                @Override
                public void onHttpSuccess(String s, Object o) {
                    if (resultRef != null && resultRef.get() != null) {
                        resultRef.get().onResult(true);
                    }
                }

                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    if (resultRef != null && resultRef.get() != null) {
                        resultRef.get().onResult(false);
                    }
                }
            }, FavoriteResp.class);
        } else {
            // Removes every locally stored favorite, then reports success unconditionally.
            GreenHelper.INSTANCE.getCollectDao().deleteAll();
            callback.onResult(true);
        }
    }

    public void cancelRequests() {
        HttpManager.getInstance().clearTag(addRequest);
        HttpManager.getInstance().clearTag(queryRequest);
        HttpManager.getInstance().clearTag(listRequest);
        HttpManager.getInstance().clearTag(deleteRequest);
    }

    /**
     * Newest favorites come first, ordered by the formatted timestamp string.
     */
    private List<CollectEntity> loadAllLocal() {
        QueryBuilder<CollectEntity> queryBuilder = GreenHelper.INSTANCE.getCollectDao().queryBuilder();
        queryBuilder.orderDesc(CollectEntityDao.Properties.Timestamp);
        List<CollectEntity> list = queryBuilder.list();
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }
}
