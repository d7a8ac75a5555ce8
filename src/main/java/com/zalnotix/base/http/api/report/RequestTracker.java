/*
 * Measures each request's total time. start stores elapsedRealtime under the id, and remove takes
 * it out and logs the difference, which wall-clock changes do not affect.
 */
package com.zalnotix.base.http.api.report;

import android.os.SystemClock;

import com.lordara.base.debug.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录每个请求从发出（含排队、重试、等 key）到结束的总耗时，结束时写日志
 */
public class RequestTracker {

    private static final RequestTracker INSTANCE = new RequestTracker();

    private final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    public static RequestTracker getInstance() {
        return INSTANCE;
    }

    public void start(String id) {
        startTimes.put(id, SystemClock.elapsedRealtime());
    }

    public void remove(String id) {
        // A null, unknown or already removed id logs nothing, so a second remove is silent.
        Long start = id == null ? null : startTimes.remove(id);
        if (start != null) {
            Logger.debug("HttpRequest", id + " done in " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
