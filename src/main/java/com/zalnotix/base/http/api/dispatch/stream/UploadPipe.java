package com.zalnotix.base.http.api.dispatch.stream;

import okhttp3.RequestBody;

/**
 * 以流的方式上传的内容（BaseHttpRequest.executeUploadStream）：写出到请求体
 */
public abstract class UploadPipe extends RequestBody {
}
