/*
 * Singleton writing one info line under HttpStat per finished request, with api, code, duration
 * and request count. One overload reads a V3 response info, the other a plain request.
 */
package com.zalnotix.base.http.stat;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.api.BaseHttpRequest;
import com.zalnotix.base.http.request.result.HttpResponseInfo;

/**
 * 请求统计（耗时、请求次数、结果码）写入日志
 */
public class StatReporter {

    private static final StatReporter INSTANCE = new StatReporter();

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    /**
     * V3 请求的统计，含 600/601/602 的解密状态
     */
    public void report(HttpResponseInfo info) {
        Logger.info("HttpStat", "api = " + info.getEndpoint() + " , code = " + info.getStatusCode()
                + " , duration = " + info.getRequestDuration() + " ms , count = " + info.getRequestCount());
    }

    /**
     * Uses the same line format as the V3 overload, so both kinds of request can be compared in
     * the log.
     */
    public void report(BaseHttpRequest request, short code) {
        Logger.info("HttpStat", "api = " + request.getApi() + " , code = " + code
                + " , duration = " + request.getDuration() + " ms , count = " + request.getRequstCount());
    }
}
