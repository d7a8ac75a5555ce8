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

    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see a reference to an instance that is not fully built.
     */
    public static volatile HttpManager instance;
    private HttpCore delegate;


    /**
     * Only getInstance calls this, so the process has one HttpCore.
     */
    private HttpManager() {
        delegate = new HttpCore();
    }

    /**
     * The unlocked check skips locking once the instance exists. The second check under the lock
     * stops two racing threads from each creating an instance.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public void registerCallback(HttpResponseInfo callback) {
        delegate.registerCallback(callback);
    }

    public void setDebug(boolean debug) {
        delegate.setDebug(debug);
    }

    public  ConcurrentHashMap<String, Boolean> getFlags(String tag) {
        return delegate.getFlags(tag);
    }

    public int getRetryCount() {
        return delegate.getRetryCount();
    }

    public  ConcurrentHashMap<String, Object> getParams(String tag) {
        return delegate.getParams(tag);
    }

    public String getVersion() {
        return delegate.getVersion();
    }

    public  void clearTag(String tag) {
        delegate.clearTag(tag);
    }

    public int getMaxConcurrent() {
        return delegate.getMaxConcurrent();
    }

    public ConcurrentHashMap<String, CopyOnWriteArrayList<HttpResponseInfo>> getCallbackMap() {
        return delegate.getCallbackMap();
    }

    public boolean isOnline() {
        return delegate.isOnline();
    }

    public boolean isSecure() {
        return delegate.isSecure();
    }

    public boolean isCacheEnabled() {
        return delegate.isCacheEnabled();
    }

    public boolean isLogEnabled() {
        return delegate.isLogEnabled();
    }

    public  void handleResponse(XKLRsp rsp) {
        delegate.handleResponse(rsp);
    }

    public CopyOnWriteArrayList<XKLRsp> getResponses(String tag) {
        return delegate.getResponses(tag);
    }

    public  int getTimeout() {
        return delegate.getTimeout();
    }

    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    public void init(Context context) {
        delegate.init(context);
    }

    public  void setPayload(HttpCallback callback) {
        delegate.setPayload(callback);
    }

    public void send(Context context, RequestBuilder builder) {
        delegate.send(context, builder);
    }

    public SimpleHttpResponse executeRequest(BaseHttpRequest mRequest,Class<?> clazz) {
        return delegate.executeRequest(mRequest,clazz);
    }

    public String buildUrl(HttpCallback callback, BaseHttpRequest mRequest,Class<?> clazz) {
        return delegate.buildUrl(callback, mRequest,clazz);
    }

    public  void setBaseUrl(String baseUrl) {
        delegate.setBaseUrl(baseUrl);
    }

    public void setTimeout(int time) {
        delegate.setTimeout(time);
    }

    public void setRetryCodes(int[] list) {
        delegate.setRetryCodes(list);
    }

    public void setEncrypted(boolean isEncrypted) {
        delegate.setEncrypted(isEncrypted);
    }

    /**
     * The arguments are passed to the core in the same order they are received.
     */
    public String buildSign(boolean useXkl, boolean isPost, String appKey, int pcdnServer, String borderParam, String borderValue, boolean needUuid, boolean isDecode) {
        return delegate.buildSign(useXkl, isPost, appKey, pcdnServer, borderParam, borderValue,  needUuid, isDecode);
    }

    public Context getContext() {
        return delegate.getContext();
    }
}
