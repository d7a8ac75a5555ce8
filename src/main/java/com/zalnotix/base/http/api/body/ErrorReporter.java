/*
 * Builds OkHttp request bodies: a String is sent as is and anything else goes through a shared
 * Gson, labelled text/plain when mediaType is 1 and JSON otherwise.
 */
package com.zalnotix.base.http.api.body;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 自定义 post 请求体（BaseHttpRequest.setPostBody）
 */
public class ErrorReporter {

    private static final Gson GSON = new Gson();

    /**
     * 字符串原样发送，其它对象转成 json
     *
     * @param mediaType 1 纯文本，其它为 json
     */
    public static RequestBody createRequestBody(int mediaType, Object obj) {
        // A String is never JSON-encoded, so passing "x" with the JSON type sends bare x, not a
        // quoted string.
        String content = obj instanceof String ? (String) obj : GSON.toJson(obj);
        String type = mediaType == 1 ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
        return RequestBody.create(MediaType.parse(type), content);
    }
}
