package com.zalnotix.base.http.callback;

import com.zalnotix.base.http.request.error.HttpError;

/**
 * 请求结果回调，在主线程回调；取消（HttpManager.clearTag）后的请求不再回调
 */
public interface HttpCallback {

    /**
     * @param id   请求id（execute 的返回值）
     * @param data 响应对象，类型为 execute 传入的响应类
     */
    void onHttpSuccess(String id, Object data);

    /**
     * @param code  http 状态码，或 591-602 的内部错误码
     */
    void onHttpError(String id, int code, HttpError error);
}
