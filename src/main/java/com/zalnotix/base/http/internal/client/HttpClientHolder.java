/*
 * Eager singleton holding one default OkHttpClient; callers derive per-request clients from it
 * with newBuilder rather than changing it.
 */
package com.zalnotix.base.http.internal.client;

import okhttp3.OkHttpClient;

/**
 * 进程内共用的 OkHttpClient（连接池、线程池共用），各处以 newBuilder() 派生自己的配置
 */
public class HttpClientHolder {

    private static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private final OkHttpClient client = new OkHttpClient();

    public static HttpClientHolder getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
