/*
 * Runs one HTTP request synchronously through OkHttp and turns its outcome into a
 * SimpleHttpResponse. doRequest builds a per-call HttpResponseInfo, then executeCall sends clones
 * of the call and sleeps and resends while the task marks the status as retryable, with
 * recordStats writing each attempt's duration and count into that shared result. A 200 body is
 * returned either as a string or decoded by request type. For type 2, decoding first decrypts with
 * the current key and, if that fails, reports, requests a key, waits on a per-key lock until the
 * key flag clears, then decrypts again. After every doRequest outcome, the finally block closes
 * the response, drops the request id, puts a 596 error in place of a missing response and reports
 * stats.
 */
package com.zalnotix.base.http.request.dispatch;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.api.BaseHttpRequest;
import com.zalnotix.base.http.api.dispatch.key.EncryptType;
import com.zalnotix.base.http.api.dispatch.key.HostPatchConfig;
import com.zalnotix.base.http.api.report.ErrorReporter;
import com.zalnotix.base.http.api.report.RequestTracker;
import com.zalnotix.base.http.codec.PayloadCodec;
import com.zalnotix.base.http.core.handler.BaseRequestHandler;
import com.zalnotix.base.http.log.KeyLogRecord;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.HttpResponseInfo;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.http.stat.StatReporter;
import com.zalnotix.base.http.xkl.XklApi;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * The instance keeps per-call state in result, so two concurrent doRequest calls on one executor
 * would overwrite each other's stats.
 */
public class RequestExecutor extends BaseRequestHandler {

    /**
     * Holds the stats for the current doRequest call; each doRequest builds a new one.
     */
    private HttpResponseInfo result;

    /**
     * Package-private; request and requestTask are kept by BaseRequestHandler and read as
     * inherited fields below.
     */
    RequestExecutor(BaseHttpRequest request, RequestTask requestTask) {
        super(request, requestTask);
    }

    /**
     * 发送请求循环体，状态码需要重试时重新发送请求
     */
    private okhttp3.Response executeCall(Call call) throws IOException {
        okhttp3.Response rawResponse = null;
        int statusCode;
        do {
            // 重试时先关闭上一次的响应，否则它的连接不会释放
            if (rawResponse != null) {
                rawResponse.close();
            }
            // Starts timing and counts the attempt before sending, so the recordStats call after
            // execute measures only this attempt.
            request.setStartTimeAndIncreaseRequestCount();
            // Aborts before the blocking execute, so an interrupted thread sends nothing.
            checkInterrupted();
            // An OkHttp Call can be executed only once, so each attempt runs a fresh clone of the
            // original call.
            rawResponse = call.clone().execute();
            statusCode = rawResponse.code();
            recordStats();
            checkInterrupted();
        } while (shouldRetry(statusCode));
        // The last response is returned still open; doRequest closes it in closeResponse.
        return rawResponse;
    }

    @Override
    public SimpleHttpResponse doRequest() {
        String cacheKey = requestTask.getUrl();
        // Built before the request, because recordStats writes each attempt's duration and count
        // into it, also when building the request throws.
        result = buildResult(request, requestTask);
        okhttp3.Response call = null;
        SimpleHttpResponse simpleHttpResponse = null;
        try {
            // Any exception from buildRequest, newCall, execute or the retry wait lands in the
            // catch below.
            call = executeCall(newCall(request, buildRequest(request, requestTask)));
            int statusCode = call.code();
            // The body is read in full for every status, so recordResponse stores error bodies
            // too.
            String rawContent = call.body().string();
            recordResponse(rawContent, statusCode);
            // Only exactly 200 counts as success; a 204 or 304 goes to errorResponse.
            simpleHttpResponse = statusCode == 200 ? successResponse(cacheKey, rawContent, statusCode) : errorResponse(cacheKey, statusCode);
        } catch (Exception e) {
            // This includes the InterruptedIOException from checkInterrupted or shouldRetry.
            simpleHttpResponse = exceptionResponse(cacheKey, e);
        } finally {
            closeResponse(call);
            // A Throwable that is not an Exception, such as an Error, leaves the response null
            // here; it is replaced with a 596 response, and the Error still propagates after
            // finally.
            simpleHttpResponse = ensureResponse(simpleHttpResponse, cacheKey);
            reportStatus(simpleHttpResponse, request.getReqType());
        }
        return simpleHttpResponse;
    }

    @NonNull
    private SimpleHttpResponse exceptionResponse(String cacheKey, Exception e) {
        // Records stats again because executeCall may have thrown before its own recordStats, for
        // example when execute fails with an IOException.
        recordStats();
        String errMsg = e.toString();
        // The error code is derived from the exception's string form by HttpStatusCode.
        int code = HttpStatusCode.getExceptionCode(errMsg);
        ErrorReporter.reportError(errMsg, code, cacheKey);
        return new SimpleHttpResponse(null, code, e);
    }

    @NonNull
    private SimpleHttpResponse errorResponse(String cacheKey, int statusCode) {
        String errMsg = HttpStatusCode.getHttpStatusMsg(statusCode);
        ErrorReporter.reportError(errMsg, statusCode, cacheKey);
        HttpError httpError = new HttpError(errMsg, statusCode);
        return new SimpleHttpResponse(null, statusCode, httpError);
    }

    @NonNull
    private SimpleHttpResponse ensureResponse(SimpleHttpResponse simpleHttpResponse, String cacheKey) {
        if (simpleHttpResponse == null) {
            String errMsg = HttpStatusCode.getHttpStatusMsg(596);
            HttpError httpError = new HttpError(errMsg, 596);
            simpleHttpResponse = new SimpleHttpResponse(null, 596, httpError);
            ErrorReporter.reportError(httpError.getMessage(), 596, cacheKey);
        }
        return simpleHttpResponse;
    }

    private void reportStatus(SimpleHttpResponse simpleHttpResponse, int reqType) {
        // The full result is reported only for request type 2 when the response holds no
        // exception. A 404 on type 2 carries an HttpError, so it takes the else branch.
        if (simpleHttpResponse.getException() == null && reqType == 2) {
            StatReporter.getInstance().report(result);
        } else {
            StatReporter.getInstance().report(request, (short) simpleHttpResponse.getStatusCode());
        }
    }

    private void checkInterrupted() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            // InterruptedIOException is an IOException, so it fits executeCall's throws clause.
            // isInterrupted leaves the flag set.
            throw new InterruptedIOException("thread interrupted");
        }
    }

    /**
     * 记录请求耗时和请求次数
     */
    private void recordStats() {
        request.setDuration();
        result.setRequestDuration(request.getDuration());
        // The count was raised once per attempt by setStartTimeAndIncreaseRequestCount, so after
        // two retries this stores 3.
        result.setRequestCount(request.getRequstCount());
    }

    private void recordResponse(String rawContent, int code) {
        result.setRespString(rawContent);
        result.setStatusCode(code);
    }

    private void closeResponse(okhttp3.Response rawResponse) {
        if (rawResponse != null) {
            rawResponse.close();
        }
        // This runs even when rawResponse is null, so tracker entries are cleared after exceptions
        // too.
        removeCacheKey(request.getId());
    }

    /**
     * 状态码需要重试时，等待重试间隔后返回true
     */
    private boolean shouldRetry(int statusCode) throws InterruptedIOException {
        boolean shouldRetry = requestTask.isRetryCode(statusCode);
        if (shouldRetry) {
            request.increaseRetryCounter();
            long delayMillis = request.retryInterval();
            // toSeconds truncates, so a 1500 ms interval logs as 1 second.
            Logger.error("HttpRequest", "retry after " + TimeUnit.MILLISECONDS.toSeconds(delayMillis) + " seconds : " + request.reqUrl());
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // Thread.sleep clears the interrupt status when it throws; the
                // InterruptedIOException carries the interruption to doRequest's catch instead.
                throw new InterruptedIOException("Http请求无法重试，因为当前线程被打断，错误：" + e.toString());
            }
            return true;
        }
        return false;
    }

    private void removeCacheKey(String id) {// 请求结束后清除该请求id的记录
        RequestTracker.getInstance().remove(id);
        HttpManager.getInstance().removeRequest(id);
    }

    private HttpResponseInfo buildResult(BaseHttpRequest baseRequest, RequestTask requestTask) {
        // Copies request metadata; prepareRequest, recordResponse and finishResult later overwrite
        // its status code.
        HttpResponseInfo result = new HttpResponseInfo();
        result.setReqUrl(requestTask.getUrl());
        result.setReqType(baseRequest.getReqType());
        result.setParseRspType(baseRequest.getParseRspType());
        result.setTaskId(baseRequest.getId());
        result.setResultDeContent(baseRequest.isResultDeContent());
        result.setEndpoint(baseRequest.getApi());
        result.setKeyRequest(baseRequest.getV3KeyApiRequestBuilder());
        return result;
    }

    @NonNull
    private SimpleHttpResponse successResponse(String cacheKey, String rawContent, int statusCode) {
        // Success is reported before parsing, so a later parse failure also reports an error for
        // the same request.
        ErrorReporter.reportSuccess("HttpRequest", statusCode, result.getReqUrl());
        Class<?> cls = requestTask.getRespClass();
        // A null or String class with resultDeContent false returns the body as is, with null or
        // empty turned into "".
        return isPlainString(cls, request.isResultDeContent()) ?
                new SimpleHttpResponse(TextUtils.isEmpty(rawContent) ? "" : rawContent, statusCode, null) :
                parseResponse(cacheKey, rawContent, statusCode, cls);
    }

    @NonNull
    private SimpleHttpResponse parseResponse(String cacheKey, String rawContent, int statusCode, Class<?> cls) {
        // The separator and the api name are appended before decoding, so the decoder and any
        // error message both see the extended content.
        rawContent += "***" + request.getApi();
        Object parseResult = null;
        Exception parseException = null;
        SimpleHttpResponse simpleHttpResponse = null;
        try {
            parseResult = requestByType(cacheKey, rawContent, cls);
        } catch (Exception e) {
            parseException = e;
            handleException(e);
        } finally {
            // This also covers a decoder that returns null without throwing; the error then has no
            // cause.
            if (parseResult == null) {
                String errMsg = "RespParser error : "
                        + "the content cannot be decrypt to an instance of 《" + cls.getSimpleName() + "》\n"
                        + " The content is : " + rawContent.trim();
                HttpError httpError = parseException == null ? new HttpError(errMsg) : new HttpError(errMsg, parseException);
                simpleHttpResponse = new SimpleHttpResponse(null, statusCode, httpError);
                ErrorReporter.reportError(errMsg, statusCode, cacheKey);
            }
        }
        if (parseResult == null) {
            return simpleHttpResponse;
        }
        // finishResult can return an HttpError as the parse result. Its code, for example 600,
        // replaces the HTTP status.
        if (parseResult instanceof HttpError) {
            HttpError error = (HttpError) parseResult;
            return new SimpleHttpResponse(null, error.getCode(), error);
        }
        return new SimpleHttpResponse(parseResult, statusCode, null);
    }

    private boolean isPlainString(Class<?> cls, boolean resultDeContent) {
        // String.class with resultDeContent true is not plain, so it still goes through
        // parseResponse.
        return (cls == null || //
                String.class.equals(cls)) && !resultDeContent;
    }

    private Object requestByType(String cacheKey, String rawContent, Class<?> cls) throws InterruptedException {
        Object parseResult = null;
        // Type 1 uses decodeResponse, 2 uses key fallback, 3 uses decodeStrict, and any other
        // value, 0 included, uses decodeWrapped.
        switch (request.getReqType()) {
            case 1:
                parseResult = PayloadCodec.decodeResponse(rawContent, cls);
                break;
            case 2:// 先尝试用旧加密字符解密，如果解密错误，再用新加密字符解密
                parseResult = fetchWithFallback(rawContent, cls, cacheKey);
                break;
            case 3:
                parseResult = PayloadCodec.decodeStrict(rawContent, cls);
                break;
            default:
                parseResult = PayloadCodec.decodeWrapped(rawContent, cls);
                break;
        }

        return parseResult;
    }

    @Nullable
    private Object fetchWithFallback(String rawContent, Class<?> cls, String cacheKey) throws InterruptedException {
        Object parseResult = null;
        try {// 1.先尝试用旧加密字符解密
            parseResult = decryptContent(rawContent, cls, request.getV3KeyApiRequestBuilder());
        } catch (Exception e) {// 2.如果解密错误，再用新加密字符解密
        }
        // A null result from decryption triggers the key path just as an exception does.
        if (parseResult == null) {
            parseResult = waitForResponse(cacheKey, rawContent, cls);
        }
        return parseResult;
    }

    private Object waitForResponse(String cacheKey, String rawContent, Class<?> cls) throws InterruptedException {
        // Sets 601 on the shared result and reports it before the key request is sent.
        prepareRequest(cacheKey);

        HttpResponseInfo responseInfo = new HttpResponseInfo();
        responseInfo.setKeyRequest(request.getV3KeyApiRequestBuilder());
        // The key request gets a fresh HttpResponseInfo that shares this request's key builder.
        HttpManager.getInstance().requestKey(responseInfo);

        // The key id is read after the key request (requestKey), and the same id selects the
        // lock that is waited on.
        String tag = responseInfo.getKeyRequest().getKId();
        ConcurrentHashMap objLock = HttpManager.getInstance().getKeyLocks(tag);
        // wait needs the monitor of the same object, so both lookups must return the same lock
        // instance. It blocks while the key request is in flight (a key that already arrived is not
        // waited for), and an InterruptedException propagates up to parseResponse's catch.
        synchronized (objLock.get(tag)) {// 等待该Key获取完成的通知
            // The flag is checked again after each wake, because wait can return spuriously or
            // before this key is done.
            while (HttpManager.getInstance().getFlags(tag).get(tag)) {
                objLock.get(tag).wait();
            }
        }

        // Decrypts again only after the wait, when the key should be present.
        return resolveResult(cacheKey, rawContent, cls);
    }

    private Object resolveResult(String cacheKey, String rawContent, Class<?> cls) {
        Object parseResult = null;
        String rspInfo = "";
        try {// 获取到key再用新加密key解密
            parseResult = decryptContent(rawContent, cls, request.getV3KeyApiRequestBuilder());
        } catch (Exception e) {
            // The stack trace is kept as rspInfo and goes into the 600 error record.
            rspInfo = Logger.getStackTraceString(e);
        } finally {
            // Called in finally, so both the success and the failure path set the final status on
            // result.
            parseResult = finishResult(cacheKey, result, parseResult, rspInfo);
        }
        return parseResult;
    }

    private void prepareRequest(String cacheKey) {
        result.setStatusCode(601);

        boolean isKIdEmpty = XklApi.isKeyListEmpty(request.getV3KeyApiRequestBuilder().getKId());
        int respType = request.getParseRspType();
        // Stats are reported here only for parse types 0 or 1 and a non-empty key list.
        if ((respType == 0 || respType == 1) && !isKIdEmpty) {
            StatReporter.getInstance().report(result);
        }

        String msg = "Is xkl empty : " + isKIdEmpty + " , kId is " + request.getV3KeyApiRequestBuilder().getKId();
        // The message combines the key-list state with the status text for 601.
        ErrorReporter.reportError(msg + " \n " + HttpStatusCode.getHttpStatusMsg(result.getStatusCode()), result.getStatusCode(), cacheKey);
    }

    private Object decryptContent(String rawContent, Class cls, EncryptType builder) {
        return XklApi.decryptResponse(rawContent, cls, builder);
    }

    private Object finishResult(String cacheKey, HttpResponseInfo result, Object parseResult, String rspInfo) {
        if (parseResult == null) {
            KeyLogRecord info = buildErrorInfo(result, rspInfo);
            String klMsg = "kl_code = " + info.klCode + " , kl_errmsg = " + info.klErrMsg + " , kl_content = " + info.klContent;
            String errMsg = klMsg + "api_code = " + info.apiCode + " , api_errmsg = " + info.apiErrMsg + " , api_content = " + info.apiContent;
            result.setStatusCode(600);// 获取到加密字符，但是解析失败
            ErrorReporter.reportError(errMsg, result.getStatusCode(), cacheKey);
            // Returning an HttpError instead of null makes parseResponse answer with code 600.
            parseResult = new HttpError(errMsg, result.getStatusCode());
        } else {
            // 602 marks a decrypt that succeeded after the key wait; the decoded body is stored on
            // result.
            result.setStatusCode(602);
            result.setBody(parseResult);
            ErrorReporter.reportSuccess("HttpRequest", result.getStatusCode(), cacheKey);
        }
        return parseResult;
    }

    private KeyLogRecord buildErrorInfo(HttpResponseInfo result, String rspInfo) {
        KeyLogRecord info = new KeyLogRecord();
        String decryptContent = result.getRespString();
        // Content over 20 characters is cut to its first 10: a 25-character body logs 10
        // characters, while a 15-character body stays whole.
        if (TextUtils.isEmpty(decryptContent))
            decryptContent = "解密内容为空";
        else if (decryptContent.length() > 20)
            decryptContent = decryptContent.substring(0, 10);

        info.endpoint = result.getEndpoint();
        info.apiCode = 600;
        info.apiErrMsg = rspInfo;
        info.apiContent = decryptContent;
        // The kl fields come from HostPatchConfig's static state, not from this request.
        info.klCode = HostPatchConfig.getCode();
        info.klContent = HostPatchConfig.getContent();
        info.klErrMsg = HostPatchConfig.getErrMsg();
        // Commits the record after all fields are filled; the same info then builds the error
        // message in finishResult.
        info.commit();
        return info;
    }
}
