/*
 * Fetches server-configured global parameters at most once per ten minutes and caches the latest
 * response. refresh issues the request and replaces the cached object on success. getParams and
 * getVodRemainRange read that cache and fall back to a default-constructed GlobalParamsResp, so
 * callers never see null.
 */
package com.edu.owlclass.params;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.edu.owlclass.data.GlobalParamsReq;
import com.edu.owlclass.data.GlobalParamsResp;
import com.edu.owlclass.utils.LogUtils;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.callback.base.BaseHttpCallback;

import java.util.concurrent.TimeUnit;

/**
 * 获取一些服务器上需要动态配置的参数
 */

public class GlobalParamsManager {
    private static final long REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(10);
    private static GlobalParamsManager instance;
    private GlobalParamsResp params;
    /**
     * Starting at 0 with wall-clock time means the first refresh always requests. Setting the
     * system clock back makes the difference negative, which keeps refresh skipping until the
     * clock passes the old stamp plus ten minutes.
     */
    private long lastRequestTime = 0;

    public static GlobalParamsManager getInstance() {
        if (instance == null) {
            synchronized (GlobalParamsManager.class) {
                if (instance == null) {
                    instance = new GlobalParamsManager();
                }
            }
        }

        return instance;
    }

    @NonNull
    public GlobalParamsResp getParams() {
        // The default object is stored in params, so repeated calls return the same instance until
        // a response replaces it.
        GlobalParamsResp result = params;
        if (result == null) {
            result = new GlobalParamsResp();
            params = result;
        }

        return result;
    }

    @NonNull
    @Size(2)
    public int[] getVodRemainRange() {
        GlobalParamsResp params = getParams();
        // A new two-element array of {min, max} is built on each call from the current params.
        return new int[]{params.getVodMinRemainSec(), params.getVodMaxRemainSec()};
    }

    public void refresh() {
        if (isWithinInterval(lastRequestTime)) {
            Logger.debug("#GlobalParamsManager", "短时间内不重复获取全局参数数据");
            return;
        }

        // Stamped before the request is sent, so a failed request still suppresses retries for the
        // interval.
        lastRequestTime = System.currentTimeMillis();
        new GlobalParamsReq().setRequestAssertData(false).execute(new BaseHttpCallback() {
            @Override
            public void onHttpSuccess(String tag, Object bean) {
                // The whole cached object is replaced; if the bean is null, getParams will create
                // a fresh default on its next call.
                params = (GlobalParamsResp) bean;
                LogUtils.logInfo("#GlobalParamsManager", "全局参数：" + params);
            }
        }, GlobalParamsResp.class);
    }

    private boolean isWithinInterval(long lastRequestTime) {
        // The comparison is strict here. Exactly 600000 ms after the last stamp counts as outside
        // the interval, so refresh proceeds.
        return System.currentTimeMillis() - lastRequestTime < REFRESH_INTERVAL;
    }
}
