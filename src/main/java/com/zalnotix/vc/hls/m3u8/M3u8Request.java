/*
 * Fetches one playlist description over HTTP in two ways and wraps the outcome in an M3u8Result
 * holding a status code and a parsed ResourceResp, which stays null on failure. fetchPlaylist
 * rewrites the URL scheme, reads the raw body through the OkHttp client and parses it with
 * HlsUtil, while requestResource runs a ResourceReq and takes its typed result. Both send start
 * and stop events with elapsed time and set the monitor switch on success. A null resp makes the
 * caller's retry loop try again, so requestResource fills in an empty response for 400 and 404 to
 * end retries.
 */
package com.zalnotix.vc.hls.m3u8;

import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalnotix.base.http.api.BaseHttpRequest;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.vc.EventReporter;
import com.zalnotix.vc.bean.request.ResourceReq;
import com.zalnotix.vc.bean.request.ResourceResp;
import com.zalnotix.vc.util.HlsUtil;
import com.zalnotix.vc.util.LogUtil;
import com.zalnotix.vc.util.OkHttpUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class M3u8Request {

    /**
     * Client obtained from OkHttpUtil.INSTANCE at construction; every fetchPlaylist call of this
     * instance uses it.
     */
    private OkHttpClient httpClient;

    public M3u8Request() {
        httpClient = OkHttpUtil.INSTANCE.getHttpClient();
    }

    /**
     * Appends the milliseconds elapsed since startTime to the result text, e.g. a start 350 ms ago
     * gives the text followed by 耗时350ms, then sends the stop event.
     */
    private void reportStop(String requestUrl, String result, long startTime) {
        String formatResult = result + "，耗时" + (SystemClock.elapsedRealtime() - startTime) + "ms";
        EventReporter.INSTANCE.m3u8Stop(requestUrl, formatResult);
    }

    /**
     * Turns monitoring on only when the monSwitch query value equals true ignoring case; a missing
     * parameter or any other value turns it off.
     */
    private void setMonitorSwitch(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String monSwitchStr = uri.getQueryParameter("monSwitch");
            EventReporter.INSTANCE.setOpen("true".equalsIgnoreCase(monSwitchStr));
        }
    }

    @NonNull
    public M3u8Result fetchPlaylist(String requestUrl) {
        String reqUrl = "http" + requestUrl.substring(2, requestUrl.length());
        LogUtil.d("M3u8Request", "vdRequest: " + reqUrl);
        long startTime = SystemClock.elapsedRealtime();
        String requestUrl2 = reqUrl;
        EventReporter.INSTANCE.m3u8Start(requestUrl2);

        M3u8Result m3u8Result = new M3u8Result();
        // The status code is recorded but not checked, so any non-null response goes on to body
        // parsing.
        Response response = OkHttpUtil.getResponseWithout404(httpClient, reqUrl);
        if (response != null) {
            m3u8Result.code = response.code();
            ResponseBody body = response.body();
            if (null != body) {
                try {
                    String resourceResp = body.string();
                    LogUtil.d("M3u8Request", "vdRequest resourceResp: " + resourceResp);
                    // An empty body returns with resp null, which makes fetchM3u8 try again.
                    if (TextUtils.isEmpty(resourceResp)) {
                        reportStop(requestUrl2, "返回数据为空", startTime);
                        return m3u8Result;
                    }
                    ResourceResp parseResource = HlsUtil.parseResource(resourceResp);
                    // The switch is read from the URL as passed in, before the scheme rewrite.
                    setMonitorSwitch(requestUrl);
                    reportStop(requestUrl2, "请求成功", startTime);
                    m3u8Result.resp = parseResource;
                    return m3u8Result;
                } catch (IOException e) {
                    reportStop(requestUrl2, "请求失败，IO 异常", startTime);
                    return m3u8Result;
                }
            }
            // No body: the code is kept and resp stays null, so the caller retries.
            reportStop(requestUrl2, "", startTime);
            return m3u8Result;
        }

        reportStop(requestUrl2, "", startTime);
        // 1000 marks that no response object came back at all, apart from any HTTP code.
        m3u8Result.code = 1000;
        return m3u8Result;
    }

    @NonNull
    public M3u8Result requestResource(String requestUrl) {
        BaseHttpRequest request = new ResourceReq(requestUrl, requestUrl);

        LogUtil.d("M3u8Request", "vcRequest " + requestUrl);
        long startTime = SystemClock.elapsedRealtime();
        String reqUrl = request.reqUrl();
        EventReporter.INSTANCE.m3u8Start(reqUrl);

        M3u8Result m3u8Result = new M3u8Result();
        // The status code is stored before any check so callers see it even when resp stays null.
        SimpleHttpResponse response = request.executeSyn(ResourceResp.class);
        m3u8Result.code = response.getStatusCode();
        if (response.getStatusCode() == 200) {
            Object temp = response.getResult();
            LogUtil.d("M3u8Request", "vcRequest getResult: " + temp);
            // Only a 200 whose result is a ResourceResp yields a response; the monitor switch then
            // comes from the response's own monSwitch field, not the URL.
            if (temp instanceof ResourceResp) {
                ResourceResp resourceResp = (ResourceResp) response.getResult();
                LogUtil.d("M3u8Request", "vcRequest resourceResp: " + resourceResp);
                if (resourceResp == null) {
                    reportStop(reqUrl, "返回数据为空", startTime);
                    return m3u8Result;
                }
                EventReporter.INSTANCE.setOpen(resourceResp.monSwitch);
                reportStop(reqUrl, "请求成功", startTime);
                m3u8Result.resp = resourceResp;
                return m3u8Result;
            }
        }
        // Reached for every non-200 code and for a 200 whose result is of another type; the code
        // goes into the stop event.
        String result = "请求失败, Code=" + response.getStatusCode();

        LogUtil.e("M3u8Request", "vcRequest " + result);

        reportStop(reqUrl, result, startTime);

        // 返回空响应，停止重试
        int errorCode = response.getStatusCode();
        // A non-null resp ends the while loop in fetchM3u8, so 400 and 404 are not retried while
        // other failures keep resp null and are retried; the empty response is only applied if its
        // isValid returns true.
        if (404 == errorCode || 400 == errorCode) {
            m3u8Result.resp = new ResourceResp();
        }
        return m3u8Result;
    }
}
