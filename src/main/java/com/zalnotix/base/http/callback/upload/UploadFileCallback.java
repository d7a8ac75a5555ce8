package com.zalnotix.base.http.callback.upload;

import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.callback.UploadFileObserver;

/**
 * 上传文件的回调：既是请求结果回调，也是上传观察者
 */
public interface UploadFileCallback extends HttpCallback, UploadFileObserver {
}
