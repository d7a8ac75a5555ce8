/*
 * Singleton providing one shared network interceptor. It logs the request line and headers, passes
 * the request on, then logs the status, elapsed milliseconds and response headers. As a network
 * interceptor it runs once per network attempt, redirects included.
 */
package com.zalnotix.base.http.net.interceptor;

import com.lordara.base.debug.logger.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http 日志：网络拦截器记下每次请求与响应（地址、状态码、耗时、响应头）
 */
public class InterceptorProvider {

    private static final InterceptorProvider INSTANCE = new InterceptorProvider();

    private final Interceptor networkInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long start = System.nanoTime();
            Logger.info("HttpLogger", "--> " + request.method() + " " + request.url() + "\n" + request.headers());
            // If proceed throws, the exception propagates and no response line is logged.
            Response response = chain.proceed(request);
            // Converts nanoseconds to whole milliseconds by truncation, so 2,700,000 ns logs as 2
            // ms.
            long millis = (System.nanoTime() - start) / 1000000L;
            Logger.info("HttpLogger", "<-- " + response.code() + " " + request.url() + " (" + millis + " ms)\n" + response.headers());
            return response;
        }
    };

    public static InterceptorProvider getInstance() {
        return INSTANCE;
    }

    public Interceptor getNetworkInterceptor() {
        return networkInterceptor;
    }
}
