package com.zalnotix.base.http.callback;

/**
 * 上传文件的观察者，BaseHttpRequest.executeUploadFile 记下它（getUploadFileObserver）
 */
public interface UploadFileObserver {
}
