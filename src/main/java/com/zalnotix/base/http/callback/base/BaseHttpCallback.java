/*
 * No-op HttpCallback: subclasses override only the method they need, and the other result is
 * dropped silently.
 */
package com.zalnotix.base.http.callback.base;

import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 空实现的回调，只需重写关心的方法
 */
public class BaseHttpCallback implements HttpCallback {

    @Override
    public void onHttpSuccess(String id, Object data) {
    }

    @Override
    public void onHttpError(String id, int code, HttpError error) {
    }
}
