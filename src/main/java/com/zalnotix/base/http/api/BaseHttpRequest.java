/*
 * Describes one HTTP call for HttpManager to run. Subclasses supply the method, host parts, port
 * and API path, while this base holds headers, form data, body objects, retry and timeout
 * settings, upload sources and timing. reqUrl() builds the URL once from those parts, resolves the
 * request type, appends encoded device info and any extra query, and caches the result. The
 * resolved type is read later, for example by the POST body encoder, so reqUrl() must run first.
 * execute and the upload methods store their inputs and hand the instance to HttpManager, which
 * reads them back through the getters; reset() clears the cached URL, extra query and retry
 * counter.
 */
package com.zalnotix.base.http.api;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lordara.base.bean.BoxIDInfo;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.UrlUtils;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.api.body.ErrorReporter;
import com.zalnotix.base.http.api.dispatch.key.EncryptType;
import com.zalnotix.base.http.api.dispatch.stream.UploadPipe;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.callback.UploadFileObserver;
import com.zalnotix.base.http.callback.upload.UploadFileCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.presenter.RequestPresenter;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.reporter.EventReporter2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public abstract class BaseHttpRequest {

    private String taskId;
    private EncryptType mV3KeyApiRequestBuilder;

    private String mUploadFileFormDataName;
    private String mUploadFileName;
    private File mUploadFile;
    private UploadFileObserver mUploadFileObserver;
    private UploadPipe mUploadPipe;

    private Object postObject;
    private Object paramObject;

    private HttpError mAssertHttpError;

    public Map<String, String> getPostFormMap() {
        return mPostFormMap;
    }

    /**
     * Created lazily by initPostFormMap, so getPostFormMap() returns null until a form entry is
     * added.
     */
    private Map<String, String> mPostFormMap;
    private RequestBody mPostRequestBody;
    private BoxIDInfo mBoxIDInfo;
    /**
     * Null until the first addHeader call, and headers() hands out this same map rather than a
     * copy.
     */
    private Map<String, String> mHeaders;

    /**
     * 最大重试次数，默认3次,-1为无限次数
     */
    private int maxRetry = 3;
    /**
     * 重试计数器
     */
    private int retryCounter = 0;
    /**
     * 超时时间，默认30秒
     */
    private int timeout = 30000;
    /**
     * Accumulates '&key=value' pairs; reqUrl() appends it to the base URL, swapping the first '&'
     * for '?' when the base has no query yet.
     */
    private String extraQuery = "";
    /**
     * Stays 0 until reqUrl() resolves it, and 0 is also the resolved type that skips the seed and
     * mock-key parameters.
     */
    private int mReqType;

    /**
     * Cached result of reqUrl(); an empty string means not built yet, and only reset() clears it
     * again.
     */
    private volatile String mReqUrl = "";

    private long mStartTime;
    private long mDuration;
    private int mRequestCount;

    /**
     * Default threshold of 500 ms, exposed through the getter and setter; this class itself never
     * compares it with getDuration().
     */
    private long mRequestAssertResponseTime = 500;
    /**
     * These initializers copy HttpManager's global settings once per instance at construction, so
     * later changes in HttpManager do not reach requests already created; the setters override
     * them per request.
     */
    private boolean mIsRequestAssertData = HttpManager.getInstance().isRequestAssertData();
    private boolean mIsRequestOATestApi = HttpManager.getInstance().isRequestOATestApi();
    private String mRequestOATestApiParamApiMockKeyValue = HttpManager.getInstance().getRequestOATestApiParamApiMockKeyValue();

    private boolean mIsResultDeContent;
    private boolean mOpenHttpLogger = HttpManager.getInstance().isOpenHttpLogger();
    /**
     * A value of 8192 makes addSeed use encodeWithCer; the default 4096 and any other value use
     * plain encode.
     */
    private int mCerBoxIDInfoType = 4096;
    private int mReqThreadType = HttpManager.getInstance().getReqThreadType();

    public void addHeader(String key, String value) {
        if (mHeaders == null) {
            mHeaders = new HashMap<>();
        }
        mHeaders.put(key, value);
    }

    /**
     * Null or empty input is ignored; keys already present are overwritten through addHeader.
     */
    public void addHeaders(Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (String key : headers.keySet()) {
            addHeader(key, headers.get(key));
        }
    }

    public Map<String, String> headers() {
        return mHeaders;
    }

    public BaseHttpRequest setParamObject(Object paramObject) {
        this.paramObject = paramObject;
        return this;
    }

    protected Object getPostObject() {
        return postObject;
    }

    public BaseHttpRequest setPostObject(Object postObject) {
        this.postObject = postObject;
        return this;
    }

    public BaseHttpRequest setPostBody(int mediaType, Object obj) {
        mPostRequestBody = ErrorReporter.createRequestBody(mediaType, obj);
        return this;
    }

    /**
     * post form data
     *
     * @return this
     */
    public BaseHttpRequest addPostFormData(String key, String value) {
        initPostFormMap();
        mPostFormMap.put(key, value);
        return this;
    }

    /**
     * A null map throws from putAll; duplicate keys replace earlier form values.
     */
    public BaseHttpRequest addPostFormMap(Map<String, String> postFormMap) {
        initPostFormMap();
        mPostFormMap.putAll(postFormMap);
        return this;
    }

    private void initPostFormMap() {
        mPostFormMap = mPostFormMap == null ? new HashMap<String, String>() : mPostFormMap;
    }

    /**
     * 返回数据的解析类型，默认0
     *
     * @return 解析类型
     */
    public int getParseRspType() {
        // Subclasses override this to pick another parse type.
        return 0;
    }

    public String getId() {
        return taskId;
    }

    public void setId(String taskId) {
        this.taskId = taskId;
    }

    public EncryptType getV3KeyApiRequestBuilder() {
        return mV3KeyApiRequestBuilder;
    }

    public BaseHttpRequest setV3KeyApiRequestBuilder(EncryptType keyApiRequestBuilder) {
        this.mV3KeyApiRequestBuilder = keyApiRequestBuilder;
        return this;
    }

    public RequestBody getPostRequestBody() {
        return mPostRequestBody;
    }

    /**
     * 请求方法
     *
     * @return 请求方法
     */
    public abstract int method();

    /**
     * post请求内容
     *
     * @return post内容
     */
    public abstract byte[] postContent();

    /**
     * 接口地址
     *
     * @return 接口地址
     */
    public abstract String getApi();

    /**
     * 请求是否使用https
     *
     * @return true/false
     */
    public abstract boolean isHttps();

    public abstract boolean isCheckHttpsCertificate();

    /**
     * 获取端口号
     * 语法: 80
     *
     * @return int
     */
    protected abstract int getPort();

    /**
     * 获取一级域名，默认空字符串
     *
     * @return 返回String
     */
    protected String getDomainName() {
        return "";
    }

    /**
     * 是否使用直连域名
     *
     * @return 返回boolean
     */
    protected abstract boolean isFixed();

    /**
     * 获取二级域名
     *
     * @return 返回String
     */
    protected abstract String getSecondDomainName();

    /**
     * 最大重试次数
     *
     * @param maxRetry int
     * @return BaseHttpRequest
     */
    public BaseHttpRequest setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    /**
     * 请求类型，默认1
     *
     * @return int
     */
    public int reqType() {
        // Only a hint: reqUrl() passes it with getApi() to RequestPresenter.resolveReqType, and
        // the resolved value returned by getReqType() may differ.
        return 1;
    }

    /**
     * 证书盒子ID信息类型，默认4096
     *
     * @param cerBoxIDInfoType type
     * @return this
     */
    public BaseHttpRequest setCerBoxIDInfoType(int cerBoxIDInfoType) {
        this.mCerBoxIDInfoType = cerBoxIDInfoType;
        return this;
    }

    public int getCerBoxIDInfoType() {
        return mCerBoxIDInfoType;
    }

    /**
     * 超时时间(ms)
     *
     * @param timeout int
     * @return BaseHttpRequest
     */
    public BaseHttpRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public BaseHttpRequest setBoxIDInfo(BoxIDInfo idInfo) {
        this.mBoxIDInfo = idInfo;
        return this;
    }

    public BaseHttpRequest setRetryCounter(int retryCounter) {
        this.retryCounter = retryCounter;
        return this;
    }

    /**
     * 超时时间(ms)
     *
     * @return int
     */
    public int timeout() {
        return this.timeout;
    }

    /**
     * 最大重试次数
     *
     * @return int
     */
    public int maxRetry() {
        return this.maxRetry;
    }

    /**
     * 是否还有剩余重试次数
     *
     * @return boolean
     */
    public boolean hasAttemptRemaining() {
        // -1 means unlimited; otherwise, with the default of 3, counters 0, 1 and 2 allow another
        // attempt and 3 does not.
        return this.maxRetry == -1 || this.retryCounter < this.maxRetry;
    }

    public int getRetryCounter() {
        return this.retryCounter;
    }

    /**
     * 计数器自加1
     */
    public void increaseRetryCounter() {
        this.retryCounter++;
    }

    /**
     * 重试间隔 2的n次幂秒，最多32秒，返回毫秒
     *
     * @return long
     */
    public long retryInterval() {
        // Example: counter 0 gives 1 s (1000 ms), 3 gives 8 s, 5 gives 32 s, and 6 would give 64 s
        // but is capped to 32 s (32000 ms).
        long counter = 1L << this.retryCounter;
        if (counter > 32L) {
            counter = 32L;
        }
        return TimeUnit.SECONDS.toMillis(counter);
    }

    public int getReqWorkThreadType() {
        return mReqThreadType;
    }

    public void setReqWorkThreadType(int reqThreadType) {
        this.mReqThreadType = reqThreadType;
    }

    public final int getReqType() {
        return mReqType;
    }

    /**
     * Synchronized so concurrent callers build and cache the URL only once; later addExtraQuery
     * calls have no effect on the returned URL until reset() clears the cache.
     */
    public synchronized String reqUrl() {
        if (!TextUtils.isEmpty(mReqUrl)) {
            return mReqUrl;
        }
        // Must be set before buildReqUrl and addSeed, which both depend on the resolved type.
        mReqType = RequestPresenter.resolveReqType(reqType(), getApi());
        // 请求类型为0时不附加盒子信息等查询参数
        boolean noNeedDecrypt = mReqType == 0;
        mReqUrl = HttpManager.getInstance().buildReqUrl(
                isHttps(),
                isFixed(),
                getSecondDomainName(),
                getPort(),
                getApi(),
                getDomainName(),
                noNeedDecrypt,
                isRequestOATestApi());
        // The seed and mock key are appended after any queries the caller added earlier, so caller
        // pairs come first in the URL.
        if (!noNeedDecrypt) {
            addSeed();
            if (isRequestOATestApi()) {
                addExtraQuery("apiMockKey", mRequestOATestApiParamApiMockKeyValue);
            }
        }
        // Example: a base '/a' with extraQuery '&i=X&e=Y' becomes '/a?i=X&e=Y', and '/a?v=1'
        // becomes '/a?v=1&i=X&e=Y'; an empty extraQuery leaves the URL as built.
        mReqUrl += UrlUtils.hasQuery(mReqUrl) ? extraQuery : extraQuery.replaceFirst("&", "?");

        return mReqUrl;
    }

    /**
     * Adds the device info as 'i' and, when paramObject is set, that object as 'e', both encoded
     * for the current mReqType.
     */
    private void addSeed() {
        BoxIDInfo boxIDInfo = mBoxIDInfo;
        if (boxIDInfo == null) {
            boxIDInfo = BoxIDInfo.newInstance(HttpManager.getInstance().getContext());

        }
        // This writes into the BoxIDInfo object itself, so one passed to setBoxIDInfo is changed
        // for any other holder as well.
        boxIDInfo.imei = EventReporter2.getInstance().getChannel();
        addExtraQuery("i", getCerBoxIDInfoType() == 8192
                ? RequestPresenter.encodeWithCer(mReqType, boxIDInfo)
                : RequestPresenter.encode(mReqType, boxIDInfo));
        if (paramObject != null) {
            addExtraQuery("e", RequestPresenter.encode(mReqType, paramObject));
        }
    }

    /**
     * Queries are appended exactly as given, with no URL encoding here, and repeated keys are kept
     * rather than replaced.
     */
    public BaseHttpRequest addExtraQuery(String query) {
        extraQuery += "&" + query;
        return this;
    }

    public BaseHttpRequest addExtraQuery(String key, String value) {
        extraQuery += "&" + key + "=" + value;
        return this;
    }

    /**
     * Pairs follow the map's own iteration order; a null map throws when iterated.
     */
    public BaseHttpRequest addExtraQuery(Map<String, String> map) {
        String query = "";
        for (String key : map.keySet()) {
            query += "&" + key + "=" + map.get(key);
        }
        extraQuery += query;
        return this;
    }

    /**
     * This also drops queries the caller added, so they must be added again before the next
     * reqUrl(). Headers, form data, request count and mReqType are left unchanged.
     */
    public BaseHttpRequest reset() {
        extraQuery = "";
        mReqUrl = "";
        return setRetryCounter(0);
    }

    /**
     * Uses elapsedRealtime, which keeps counting in deep sleep and ignores wall-clock changes.
     * Call this before setDuration, which measures from the latest start.
     */
    public void setStartTimeAndIncreaseRequestCount() {
        mStartTime = SystemClock.elapsedRealtime();
        // Never reset by this class, so getRequstCount reports every start since construction.
        mRequestCount++;
    }

    public void setDuration() {
        mDuration = SystemClock.elapsedRealtime() - mStartTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getRequestAssertResponseTime() {
        return mRequestAssertResponseTime;
    }

    public BaseHttpRequest setRequestAssertResponseTime(long mRequestAssertResponseTime) {
        this.mRequestAssertResponseTime = mRequestAssertResponseTime;
        return this;
    }

    public boolean isRequestAssertData() {
        // True only when HttpManager reports debug mode; the instance flag alone is not enough.
        return HttpManager.getInstance().isDebug() && mIsRequestAssertData;
    }

    public BaseHttpRequest setRequestAssertData(boolean mRequestAssertData) {
        this.mIsRequestAssertData = mRequestAssertData;
        return this;
    }

    public boolean isRequestOATestApi() {
        return HttpManager.getInstance().isDebug() && mIsRequestOATestApi;
    }

    public BaseHttpRequest setRequestOATestApi(boolean requestOATestApi) {
        this.mIsRequestOATestApi = requestOATestApi;
        return this;
    }

    public BaseHttpRequest setRequestOATestApiParamApiMockKeyValue(String requestOATestApiParamApiMockKeyValue) {
        this.mRequestOATestApiParamApiMockKeyValue = requestOATestApiParamApiMockKeyValue;
        return this;
    }

    public String execute(HttpCallback callback, Class<?> response) {
        return HttpManager.getInstance().execute(callback, this, response);
    }

    @WorkerThread
    public SimpleHttpResponse executeSyn(@Nullable Class<?> resultBeanClz) {
        return HttpManager.getInstance().executeSyn(this, resultBeanClz);
    }

    public boolean isOpenHttpLogger() {
        return mOpenHttpLogger;
    }

    public BaseHttpRequest setOpenHttpLogger(boolean openHttpLogger) {
        this.mOpenHttpLogger = openHttpLogger;
        return this;
    }

    /**
     * default null
     *
     * @return null, or assert error
     */
    public HttpError getAssertHttpError() {
        return mAssertHttpError;
    }

    public BaseHttpRequest setAssertHttpError(HttpError assertHttpError) {
        this.mAssertHttpError = assertHttpError;
        return this;
    }

    public int getRequstCount() {
        return mRequestCount;
    }

    public BaseHttpRequest setIsResultDeContent(boolean resultDeContent) {
        this.mIsResultDeContent = resultDeContent;
        return this;
    }

    public boolean isResultDeContent() {
        return mIsResultDeContent;
    }

    public String executeUploadFile(@NonNull File uploadFile, @Nullable UploadFileCallback callback) {
        return executeUploadFile(uploadFile, null, null, callback);
    }

    public String executeUploadFile(@NonNull File uploadFile, @Nullable String uploadFileName, @Nullable String uploadFileFormDataName, @Nullable UploadFileCallback callback) {
        return executeUploadFile(uploadFile, uploadFileName, uploadFileFormDataName, null, callback);
    }

    /**
     * The file, name, form field name and observer are stored before execute runs. A null name is
     * later derived from the file, a null form field name falls back to "file".
     */
    public String executeUploadFile(@NonNull File uploadFile, @Nullable String uploadFileName, @Nullable String uploadFileFormDataName, @Nullable Class<?> resultBeanClz, @Nullable UploadFileCallback callback) {
        mUploadFile = uploadFile;
        mUploadFileName = uploadFileName;
        mUploadFileFormDataName = uploadFileFormDataName;
        mUploadFileObserver = callback;
        return execute(callback, resultBeanClz);
    }

    @UiThread
    public String executeUploadStream(@NonNull UploadPipe uploadPipePipe, @Nullable Class<?> resultBeanClz, @Nullable HttpCallback callback) {
        // Upload file fields set by an earlier executeUploadFile on this instance are not cleared
        // here.
        mUploadPipe = uploadPipePipe;
        return execute(callback, resultBeanClz);
    }

    public File getUploadFile() {
        return mUploadFile;
    }

    public UploadFileObserver getUploadFileObserver() {
        return mUploadFileObserver;
    }

    public UploadPipe getUploadPipe() {
        return mUploadPipe;
    }

    public String getUploadFileFormDataName() {
        // Null or empty becomes 'file', and the default is written back so later calls return the
        // same value.
        mUploadFileFormDataName = TextUtils.isEmpty(mUploadFileFormDataName) ? "file" : mUploadFileFormDataName;
        return mUploadFileFormDataName;
    }

    public String getUploadFileName() {
        // An empty name is replaced by the name FileUtils derives from the file's absolute path;
        // this needs mUploadFile to be set, or getAbsolutePath throws.
        mUploadFileName = TextUtils.isEmpty(mUploadFileName) ? FileUtils.getFileName(mUploadFile.getAbsolutePath()) : mUploadFileName;
        return mUploadFileName;
    }
}
