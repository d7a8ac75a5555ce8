/*
 * Loads home page content for one type, bid and grade combination from three tiers: an in-memory
 * HomeContentCache map, local storage through OwlDataHelper, and a HomeContReq network request. A
 * single instance acts as its own HttpCallback, and only the latest load counts. Starting a load
 * cancels the pending task and replaces callback and cacheKey, and replies whose task id differs
 * from taskId are ignored. On success the content is persisted, its version is recorded and it is
 * cached in memory. On error the cached content, or null, is returned and that entry is
 * invalidated.
 */
package com.edu.owlclass.business.home;

import android.text.TextUtils;

import com.edu.owlclass.business.home.model.HomeContentCache;
import com.edu.owlclass.data.HomeContReq;
import com.edu.owlclass.data.HomeContentResp;
import com.edu.owlclass.greendao.OwlDataHelper;
import com.edu.owlclass.utils.SharedPrefs;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.HashMap;

class HomeContentLoader implements HttpCallback {
    private static final HomeContentLoader instance = new HomeContentLoader();
    /**
     * Id of the current network request; it is assigned on the IO thread once the request starts.
     */
    private String taskId;
    private String cacheKey;
    /**
     * Keyed by buildCacheKey, and shared between the caller's thread and the IO pool.
     */
    private HashMap<String, HomeContentCache> cache = new HashMap<>();
    private HomeContentCallback callback;

    private HomeContentLoader() {
    }

    public static HomeContentLoader getInstance() {
        return instance;
    }

    @Override
    public void onHttpError(String s, int i, HttpError httpError) {
        // s is the task id of the reply, so replies to cancelled or older requests are dropped.
        if (s.equals(taskId) && callback != null) {
            HomeContentResp resp = null;

            if (Logger.isEnabled()) {
                log(" ; mTaskId = " + taskId + " s = " + s + " ; i = " + i + " ; httpError" + httpError);
            }
            HomeContentCache cached = cache.get(cacheKey);
            if (cached != null) {
                resp = cached.getContent();
                // The stale content is still delivered, but the entry is invalidated so the next
                // load goes to the network again.
                cached.invalidate();
                if (Logger.isEnabled()) {
                    log("\u5f53\u524d\u5e03\u5c40\u65e0\u66f4\u65b0\u91cd\u7f6e\u5931\u6548\u65f6\u95f4! interval = " + resp.interval);
                }
            }
            // resp stays null when nothing is cached for the key, and the callback must accept
            // that.
            callback.onContentLoaded(resp);
        }
    }

    @Override
    public void onHttpSuccess(String s, Object o) {
        if (s.equals(taskId) && callback != null) {
            HomeContentResp resp = (HomeContentResp) o;
            if (Logger.isEnabled()) {
                log(" ; mTaskId = " + taskId + " ; HomeContentResp version = " + resp.version);
            }
            // Persisted under the current cacheKey so a later cold load can read it back from
            // local storage.
            OwlDataHelper.getInstance().saveHomeContentResp(this.cacheKey, resp);
            // The data version shown by LayoutPrevActivity.
            SharedPrefs.getInstance().putInt("LayoutListVersion", resp.version);
            cache.put(cacheKey, new HomeContentCache(resp));
            callback.onContentLoaded(resp);
        }
    }

    /**
     * A null callback makes the call a no-op, and a non-null one replaces any earlier callback.
     */
    void loadHomeContent(int type, int bid, int grade, HomeContentCallback callback) {
        if (callback == null) {
            return;
        }
        // The pending request is cancelled before cacheKey is rebuilt, so its reply cannot be
        // filed under the new key.
        if (!TextUtils.isEmpty(taskId)) {
            HttpManager.getInstance().clearTag(taskId);//取消请求
            if (Logger.isEnabled()) {
                log(" cancelRequest mTaskId = " + taskId + " and reset unique taskId");
            }
            cacheKey = "";
            taskId = "";
        }

        this.callback = callback;
        cacheKey = buildCacheKey(type, bid, grade);

        if (Logger.isEnabled()) {
            log(" loadHomeContentResp !");
        }

        HomeContentCache cached = cache.get(cacheKey);//有缓存
        // A valid in-memory entry is delivered on the caller's thread, and no request is sent.
        if (cached != null && cached.isValid()) {
            if (Logger.isEnabled()) {
                log("\u7f13\u5b58\u6709\u6548! \u53d6\u6570\u636e\u6210\u529f \uff01");
            }
            this.callback.onContentLoaded(cached.getContent());//取有效缓存，不再请求接口

        } else {//无缓存或缓存已过期
            BaseApplicationLike.getIOThreadPool().execute(() -> {
                int version = 0;

                // With no memory entry, stored content only warms the cache and the request is
                // sent with version 0. With an expired entry holding version 5, the request
                // carries 5.
                if (cached == null) {
                    HomeContentResp resp = OwlDataHelper.getInstance().loadHomeContentResp(cacheKey);
                    if (resp != null) {
                        if (Logger.isEnabled()) {
                            log("\u53d6\u672c\u5730\u4fdd\u5b58\u6570\u636e\u6210\u529f\u5e76\u6821\u9a8c\u6570\u636e\u7248\u672c\u53f7 !");
                        }
                        cache.put(cacheKey, new HomeContentCache(resp));
                    }
                } else {
                    version = cached.getContent().version;
                }

                HomeContReq req = new HomeContReq(version, grade, type, bid);
                // Replies are matched against this id in onHttpSuccess and onHttpError.
                taskId = req.execute(HomeContentLoader.this, HomeContentResp.class);

                if (Logger.isEnabled()) {
                    log("\u540c\u6b65\u6700\u65b0\u9996\u9875\u5185\u5bb9\u4fe1\u606f \uff01mTaskId = " + taskId + " ; req.version = " + version);
                }
            });
        }
    }

    /**
     * Type 1 is keyed by grade and other types by bid; for example, type=1 and grade=3 give
     * "homecontent_1_3", while type=2 and bid=7 give "homecontent_2_7".
     */
    private String buildCacheKey(int type, int bid, int grade) {
        if (type == 1) {
            return "homecontent_" + type + "_" + grade;
        } else {
            return "homecontent_" + type + "_" + bid;
        }
    }

    private void log(String msg) {
        // Each log line is prefixed with the current cacheKey.
        Logger.debug("HomeContentHelper", cacheKey + " " + msg);
    }

    public interface HomeContentCallback {
        void onContentLoaded(HomeContentResp content);
    }
}
