/*
 * Caches the data shown in the app's exit dialog, in two independent slots: one for the app exit
 * window and one for the VOD detail exit window. Each requestXxx method issues an HTTP request
 * with this object as the callback and stores the returned tag. onHttpSuccess compares the
 * incoming tag with the stored tags to decide which slot to fill. Repeat requests within ten
 * minutes are skipped; for the app slot, the game and cate arguments must also match. The getters
 * return whatever the last successful response stored, or null before any success.
 */
package com.edu.owlclass.exit;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.edu.owlclass.data.ExitReq;
import com.edu.owlclass.data.ExitResp;
import com.edu.owlclass.utils.LogUtils;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.concurrent.TimeUnit;

/**
 * App退出窗口数据管理，包括应用推荐、点播推荐。
 */

public class ExitDialogInfoManager implements HttpCallback {
    /**
     * Ten minutes, i.e. 600000 ms, shared by both request kinds.
     */
    private static final long REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(10);
    private static ExitDialogInfoManager instance;
    /**
     * Set when a request is issued, not when it succeeds, so a failed request still blocks a retry
     * for the full interval.
     */
    private long lastAppRequestTime = -1;
    private int lastAppParam1 = -1, lastAppParam2 = -1;
    private long lastVodRequestTime = -1;
    private ExitResp.VodInfoBean vodInfo;
    private ExitResp.AppInfoBean appInfo;
    private String appRequest, vodRequest;

    public static ExitDialogInfoManager getInstance() {
        if (instance == null) {
            synchronized (ExitDialogInfoManager.class) {
                if (instance == null) {
                    instance = new ExitDialogInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求应用退出窗口数据，参数相同时短时间内不重复请求
     */
    public void requestAppInfo(int game, int cate) {
        // The request is skipped only if both arguments equal the previous ones and the interval
        // has not elapsed; changing either argument requests immediately.
        if (lastAppParam1 == game && lastAppParam2 == cate && isWithinInterval(lastAppRequestTime)) {
            Logger.debug("#ExitDialogInfoManager", "短时间内不重复获取<应用>退出窗口数据");
            return;
        }
        appRequest = ExitReq.ofApp(game, cate).execute(this, ExitResp.class);
        lastAppRequestTime = SystemClock.elapsedRealtime();
        lastAppParam1 = game;
        lastAppParam2 = cate;
    }

    @Nullable
    public ExitResp.AppInfoBean getAppInfo() {
        return appInfo;
    }

    @Nullable
    public ExitResp.VodInfoBean getVodInfo() {
        return vodInfo;
    }

    @Override
    public void onHttpSuccess(String tag, Object bean) {
        ExitResp exitResp = (ExitResp) bean;
        if (exitResp == null)
            return;
        // A response whose tag matches neither stored tag is ignored, so only the most recently
        // issued request of each kind can fill its slot.
        if (tag.equals(appRequest)) {
            appInfo = exitResp.getAppInfo();
            LogUtils.logInfo("#ExitDialogInfoManager", "App退出窗参数：" + appInfo);
        } else if (tag.equals(vodRequest)) {
            vodInfo = exitResp.getVodDetailInfo();
            LogUtils.logInfo("#ExitDialogInfoManager", "详情退出窗参数：" + vodInfo);
        }
    }

    public void requestVodInfo() {
        if (isWithinInterval(lastVodRequestTime)) {
            Logger.debug("#ExitDialogInfoManager", "短时间内不重复获取<点播详情>退出窗口数据");
            return;
        }
        vodRequest = ExitReq.ofVodDetail().execute(this, ExitResp.class);
        lastVodRequestTime = SystemClock.elapsedRealtime();
    }

    /**
     * Errors are ignored, so the previously cached info stays in place.
     */
    @Override
    public void onHttpError(String tag, int code, HttpError err) {
    }

    private boolean isWithinInterval(long lastRequestTime) {
        // The check is inclusive. If the last request was at 1000000 ms, a call at 1600000 ms (a
        // difference of exactly 600000) is still skipped, while a call at 1600001 ms requests
        // again.
        return SystemClock.elapsedRealtime() - lastRequestTime <= REFRESH_INTERVAL;
    }
}
