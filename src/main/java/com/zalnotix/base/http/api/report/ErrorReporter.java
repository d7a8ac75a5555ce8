/*
 * Logs request outcomes and keeps, per host, the code of the latest outcome. All three report
 * methods go through record, so an error, a success and a status report all overwrite the same
 * entry, which shouldSwitchHost then reads. The map is concurrent because reports can arrive from
 * several worker threads at once.
 */
package com.zalnotix.base.http.api.report;

import android.os.Looper;

import com.lordara.base.debug.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

/**
 * 请求结果的记录与日志：失败、成功、状态。按 host 记下最近一次的结果，
 * 供备用域名的切换判断（shouldSwitchHost）。
 */
public class ErrorReporter {

    private static final String TAG = "HttpReporter";
    /**
     * host -> 最近一次的结果码
     */
    private static final ConcurrentHashMap<String, Integer> sLastCodes = new ConcurrentHashMap<>();

    public static void reportError(String errMsg, int code, String url) {
        record(url, code);
        Logger.error(TAG, "code = " + code + " , url = " + url + "\n" + errMsg);
    }

    public static void reportSuccess(String tag, int code, String url) {
        record(url, code);
        Logger.debug(tag, "success code = " + code + " , url = " + url);
    }

    public static void reportStatus(String tag, int code, String url) {
        record(url, code);
        Logger.info(tag, "status code = " + code + " , url = " + url);
    }

    /**
     * 该 host 最近一次请求以服务端错误或网络错误（5xx、591-596）结束时切换备用域名
     */
    public static boolean shouldSwitchHost(String host) {
        Integer code = host == null ? null : sLastCodes.get(host);
        // Any code from 500 to 599 counts. For example, 503 or 591 gives true, 404 or 200 gives
        // false, and a host with no record gives false.
        return code != null && code >= 500 && code < 600;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void record(String url, int code) {
        String host = hostOf(url);
        if (host != null) {
            sLastCodes.put(host, code);
        }
    }

    private static String hostOf(String url) {
        // A null or unparsable URL yields no host, and record then skips it.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        return httpUrl == null ? null : httpUrl.host();
    }
}
