/*
 * Fixed bundle for one request: id, request, callback, response class and retry codes, plus the
 * URL computed once at construction. execute runs a RequestExecutor on the calling thread.
 * isRetryCode checks the retry list against the request's remaining attempts.
 */
package com.zalnotix.base.http.request.dispatch;

import com.zalnotix.base.http.api.BaseHttpRequest;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;

/**
 * 一次请求：请求id、请求对象、回调、响应类与请求地址
 */
public class RequestTask {

    private final String id;
    private final BaseHttpRequest request;
    private final HttpCallback callback;
    private final Class<?> respClass;
    private final int[] retryCodes;
    private final String url;

    /**
     * 请求地址在此生成（BaseHttpRequest.reqUrl），它也决定了请求类型
     *
     * @param retryCodes 需要重试的状态码
     */
    public RequestTask(String id, BaseHttpRequest request, HttpCallback callback, Class<?> respClass, int[] retryCodes) {
        this.id = id;
        this.request = request;
        this.callback = callback;
        this.respClass = respClass;
        this.retryCodes = retryCodes;
        // The id is set before reqUrl runs, so the request already carries its id while building
        // its URL.
        request.setId(id);
        this.url = request.reqUrl();
    }

    /**
     * 在当前线程执行请求
     */
    public SimpleHttpResponse execute() {
        return new RequestExecutor(request, this).doRequest();
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public Class<?> getRespClass() {
        return respClass;
    }

    public HttpCallback getCallback() {
        return callback;
    }

    /**
     * 状态码需要重试，且请求还有剩余重试次数
     */
    public boolean isRetryCode(int statusCode) {
        // For example, with retry codes {502, 503}, status 503 returns hasAttemptRemaining and 404
        // returns false. An empty array never retries.
        for (int code : retryCodes) {
            if (code == statusCode) {
                return request.hasAttemptRemaining();
            }
        }
        return false;
    }
}
