/*
 * A single enum instance holds an OkHttpClient that is built on first use and cached until release
 * cancels its calls and drops it, so the next getHttpClient builds a new one. The static helpers
 * run a blocking GET on a given client and return the Response, or null on failure.
 */
package com.zalnotix.vc.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okHttp 过渡类
 */
public enum OkHttpUtil {
    INSTANCE;

    private static final String TAG = "OkHttpUtil";
    private OkHttpClient mClient;

    /**
     * Builds a new client on each call; only getHttpClient caches the result.
     */
    private OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public static Response getResponse(OkHttpClient client, String url) {
        return getResponse(client, url, true);
    }

    public static Response getResponseWithout404(OkHttpClient client, String url) {
        return getResponse(client, url, false);
    }

    public OkHttpClient getHttpClient() {
        synchronized (this) {
            if (mClient == null) {
                mClient = getClient();
            }
        }
        return mClient;
    }

    public void release() {
        synchronized (this) {
            if (mClient != null) {
                mClient.dispatcher().cancelAll();
            }
            mClient = null;
        }
    }

    /**
     * With isAllowNotFound true, 2xx, 404 and 400 responses are returned open and any other code
     * is closed and yields null; with false, only 2xx is returned. An IOException also yields
     * null, and callers must close any response they get.
     */
    private static Response getResponse(OkHttpClient client, String url, boolean isAllowNotFound) {
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                return response;
            } else if (isAllowNotFound) {
                if (response.code() == 404 || response.code() == 400) {
                    return response;
                }
                response.close();
                return null;
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
