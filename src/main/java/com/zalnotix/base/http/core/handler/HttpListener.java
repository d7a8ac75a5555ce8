/*
 * Callback base that ignores successes, leaving only onHttpError for subclasses to implement.
 */
package com.zalnotix.base.http.core.handler;

import com.zalnotix.base.http.callback.HttpCallback;

/**
 * 只处理失败的请求回调，成功的结果不读取
 */
public abstract class HttpListener implements HttpCallback {

    @Override
    public void onHttpSuccess(String id, Object data) {
    }
}
