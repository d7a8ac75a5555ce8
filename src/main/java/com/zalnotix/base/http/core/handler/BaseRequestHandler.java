/*
 * Turns a BaseHttpRequest and its RequestTask into an OkHttp Call, with buildRequest and newCall
 * as the helpers available to doRequest. buildRequest takes the URL already fixed in the task,
 * copies the request's headers, adds the patch header and picks GET or POST, with postBody
 * choosing the POST body. newCall derives a per-request client from the shared client, so the
 * connection pool and dispatcher stay shared while timeouts, logging and redirects are set per
 * request.
 */
package com.zalnotix.base.http.core.handler;

import android.text.TextUtils;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.api.BaseHttpRequest;
import com.zalnotix.base.http.api.dispatch.key.HostPatchConfig;
import com.zalnotix.base.http.internal.client.HttpClientConfigurator;
import com.zalnotix.base.http.internal.client.HttpClientHolder;
import com.zalnotix.base.http.request.dispatch.RequestTask;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 把 BaseHttpRequest 变成 OkHttp 的请求并执行，子类实现 doRequest
 */
public abstract class BaseRequestHandler {

    protected final BaseHttpRequest request;
    protected final RequestTask requestTask;

    protected BaseRequestHandler(BaseHttpRequest request, RequestTask requestTask) {
        this.request = request;
        this.requestTask = requestTask;
    }

    public abstract SimpleHttpResponse doRequest();

    /**
     * 按请求的超时、http 日志开关与是否校验 https 证书派生 client
     */
    protected Call newCall(BaseHttpRequest request, Request okRequest) {
        // The single timeout in milliseconds applies to each phase separately. For example, 10000
        // allows 10 s to connect, 10 s per read and 10 s per write, not 10 s in total.
        OkHttpClient.Builder builder = HttpClientHolder.getInstance().getClient().newBuilder()
                .connectTimeout(request.timeout(), TimeUnit.MILLISECONDS)
                .readTimeout(request.timeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(request.timeout(), TimeUnit.MILLISECONDS);
        // Redirects are always followed here. The logging interceptor is added only to this
        // derived builder, so the shared client never accumulates interceptors.
        HttpClientConfigurator.configure(builder, request.isOpenHttpLogger(), true);
        if (request.isHttps() && !request.isCheckHttpsCertificate()) {
            try {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{TRUST_ALL}, null);
                builder.sslSocketFactory(ssl.getSocketFactory(), TRUST_ALL).hostnameVerifier(ANY_HOST);
            } catch (GeneralSecurityException e) {
                handleException(e);
            }
        }
        return builder.build().newCall(okRequest);
    }

    /**
     * 不校验证书：接受任何证书
     */
    private static final X509TrustManager TRUST_ALL = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    private static final HostnameVerifier ANY_HOST = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    /**
     * 方法 1 为 GET，2 为 POST
     */
    protected Request buildRequest(BaseHttpRequest request, RequestTask requestTask) {
        // The URL comes from the task, where it was computed once in the constructor, so changes
        // made to the request afterwards do not alter it.
        Request.Builder builder = new Request.Builder().url(requestTask.getUrl());
        Map<String, String> headers = request.headers();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value with the same name, so a patch version set
                // in HostPatchConfig overrides a "patch" entry from the request's own headers.
                builder.header(header.getKey(), header.getValue());
            }
        }
        String patchVersion = HostPatchConfig.getPatchVersion();
        if (!TextUtils.isEmpty(patchVersion)) {
            builder.header("patch", patchVersion);
        }
        // Only 2 sends a POST; any other method value, including 0, sends a GET.
        if (request.method() == 2) {
            builder.post(postBody(request));
        } else {
            builder.get();
        }
        return builder.build();
    }

    /**
     * 上传文件、上传流、自定义请求体、表单，都没有时为 postContent（按请求类型编码）
     */
    private RequestBody postBody(BaseHttpRequest request) {
        // The first non-null source wins, in the order file, pipe, custom body, form, postContent.
        // For example, a request with both an upload file and a form map sends only the file.
        if (request.getUploadFile() != null) {
            // Builds a single multipart part whose field name and file name come from the request,
            // always typed application/octet-stream.
            return new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart(request.getUploadFileFormDataName(), request.getUploadFileName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), request.getUploadFile()))
                    .build();
        }
        if (request.getUploadPipe() != null) {
            return request.getUploadPipe();
        }
        if (request.getPostRequestBody() != null) {
            return request.getPostRequestBody();
        }
        Map<String, String> form = request.getPostFormMap();
        // A non-null but empty form map still yields an empty form body instead of falling through
        // to postContent.
        if (form != null) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                formBuilder.add(field.getKey(), field.getValue());
            }
            return formBuilder.build();
        }
        // Only type 0 is sent as JSON; every other request type is sent as plain text.
        String type = request.getReqType() == 0 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        return RequestBody.create(MediaType.parse(type), request.postContent());
    }

    protected void handleException(Exception e) {
        Logger.error("HttpRequest", Logger.getStackTraceString(e));
    }
}
