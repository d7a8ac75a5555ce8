/*
 * Serves as the process-wide entry to the HTTP layer: a lazily created singleton that owns one
 * HttpCore and forwards every call to it unchanged. The calls cover setup (init, host status,
 * retry codes, logging), request execution, URL building, and the per-tag flags, locks, callbacks
 * and responses that HttpCore keeps. Behaviour, threading and state all live in HttpCore; this
 * class only fixes which single instance callers reach.
 */
package com.zalnotix.base.http;

import android.content.Context;

import com.zalnotix.base.http.api.BaseHttpRequest;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.presenter.HttpCore;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.http.request.result.HttpResponseInfo;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.http.xkl.XKLRsp;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Http lib的入口
 */
public class HttpManager {

    public static volatile HttpManager instance;
    private HttpCore delegate;


    private HttpManager() {
        // Each HttpManager owns exactly one HttpCore; with a private constructor and a single
        // instance from getInstance, all callers share that core's state.
        delegate = new HttpCore();
    }

    public static HttpManager getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second check inside the lock stops two racing threads from each
        // creating one.
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求 V3 key 列表；null 为预取共用的 key 列表
     */
    public void requestKey(HttpResponseInfo callback) {
        delegate.requestKey(callback);
    }

    public void setDebug(boolean debug) {
        delegate.setDebug(debug);
    }

    public boolean isDebug() {
        return delegate.isDebug();
    }

    public boolean isRequestAssertData() {
        return delegate.isRequestAssertData();
    }

    public boolean isRequestOATestApi() {
        return delegate.isRequestOATestApi();
    }

    public String getRequestOATestApiParamApiMockKeyValue() {
        return delegate.getRequestOATestApiParamApiMockKeyValue();
    }

    public int getReqThreadType() {
        return delegate.getReqThreadType();
    }

    /**
     * Passes through whatever map HttpCore returns for the tag; this class adds no copying or
     * locking of its own.
     */
    public  ConcurrentHashMap<String, Boolean> getFlags(String tag) {
        return delegate.getFlags(tag);
    }

    public  ConcurrentHashMap<String, Object> getKeyLocks(String tag) {
        return delegate.getKeyLocks(tag);
    }

    /**
     * 取消请求：之后不再回调
     */
    public  void clearTag(String tag) {
        // There are two clearTag overloads: this one cancels by tag string, the other by callback
        // object, and both forward directly.
        delegate.clearTag(tag);
    }

    /**
     * 网络交换结束，之后的取消不再打断它
     */
    public void removeRequest(String id) {
        delegate.removeRequest(id);
    }

    public ConcurrentHashMap<String, CopyOnWriteArrayList<HttpResponseInfo>> getCallbackMap() {
        return delegate.getCallbackMap();
    }

    /**
     * http 日志开关（setOpenHttpLogger 设置）
     */
    public boolean isOpenHttpLogger() {
        return delegate.isOpenHttpLogger();
    }

    public  void putResponse(XKLRsp rsp) {
        delegate.putResponse(rsp);
    }

    public CopyOnWriteArrayList<XKLRsp> getResponses(String tag) {
        return delegate.getResponses(tag);
    }

    /**
     * host 状态：0 正式，1 开发，2 测试
     */
    public  int getHostStatus() {
        return delegate.getHostStatus();
    }

    /**
     * 当前 host 状态下的一级域名
     */
    public String getDomainName() {
        return delegate.getDomainName();
    }

    public void init(Context context) {
        delegate.init(context);
    }

    /**
     * 取消回调到 callback 的所有请求
     */
    public  void clearTag(HttpCallback callback) {
        delegate.clearTag(callback);
    }

    /**
     * 网络配置（域名、host 状态）
     */
    public void init(Context context, RequestBuilder builder) {
        delegate.init(context, builder);
    }

    /**
     * The synchronous call hands its SimpleHttpResponse back to the caller, while execute takes a
     * callback and returns HttpCore's String result; clazz is forwarded as given in both.
     */
    public SimpleHttpResponse executeSyn(BaseHttpRequest mRequest,Class<?> clazz) {
        return delegate.executeSyn(mRequest,clazz);
    }

    public String execute(HttpCallback callback, BaseHttpRequest mRequest,Class<?> clazz) {
        return delegate.execute(callback, mRequest,clazz);
    }

    /**
     * Arguments are forwarded in the same order, so a new parameter must be added to both
     * signatures together.
     */
    public String buildReqUrl(boolean isHttps, boolean isFixed, String secondDomain, int port, String api,
                              String domainName, boolean noNeedDecrypt, boolean oaTest) {
        return delegate.buildReqUrl(isHttps, isFixed, secondDomain, port, api, domainName, noNeedDecrypt, oaTest);
    }

    /**
     * 保存 host 状态，重启后生效
     */
    public void setHostStatus(int hostStatus) {
        delegate.setHostStatus(hostStatus);
    }

    /**
     * The array is handed to HttpCore as given.
     */
    public void setRetryCodes(int[] list) {
        delegate.setRetryCodes(list);
    }

    /**
     * http 日志开关
     */
    public void setOpenHttpLogger(boolean isOpen) {
        delegate.setOpenHttpLogger(isOpen);
    }

    public Context getContext() {
        return delegate.getContext();
    }
}
