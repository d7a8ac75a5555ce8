/*
 * Applies the settings every derived client shares: an optional logging network interceptor and
 * the redirect flags, returning the same builder for chaining.
 */
package com.zalnotix.base.http.internal.client;

import com.zalnotix.base.http.net.interceptor.InterceptorProvider;

import okhttp3.OkHttpClient;

/**
 * 派生 client 的公共配置
 */
public class HttpClientConfigurator {

    /**
     * @param openHttpLogger  是否加上 http 日志拦截器
     * @param followRedirects 是否跟随重定向
     */
    public static OkHttpClient.Builder configure(OkHttpClient.Builder builder, boolean openHttpLogger, boolean followRedirects) {
        if (openHttpLogger) {
            builder.addNetworkInterceptor(InterceptorProvider.getInstance().getNetworkInterceptor());
        }
        // One flag controls both ordinary redirects and HTTP-to-HTTPS redirects.
        return builder.followRedirects(followRedirects).followSslRedirects(followRedirects);
    }
}
