/*
 * Dispatches requests and holds network and key list state. execute registers a RequestTask in
 * tasks and running, runs it as a FutureTask on ThreadPools and posts delivery back; deliver calls
 * back only while the task is still in tasks, which is how clearTag suppresses callbacks. Host
 * status is kept in SharedPreferences and picks the domain. Each kId has a flag, a lock, a key
 * list and a callback list: requestKey creates them before XklApi.handleResponse, and putResponse
 * stores the result and wakes waiters.
 */
package com.zalnotix.base.http.request.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lordara.base.utils.ThreadPools;
import com.zalnotix.base.http.api.BaseHttpRequest;
import com.zalnotix.base.http.api.report.RequestTracker;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.dispatch.RequestTask;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.HttpResponseInfo;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;
import com.zalnotix.base.http.xkl.XKLRsp;
import com.zalnotix.base.http.xkl.XklApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Http lib 的实现（HttpManager 转发到这里）：请求的分发、回调与取消，网络配置（域名、host 状态、
 * 重试状态码、http 日志），以及 V3 接口的 key 列表（按 kId 存放的 key、请求中标志、锁）。
 */
public class HttpCore {

    private static final String PREFS = "zalnotix_http";
    private static final String KEY_HOST_STATUS = "host_status";

    private Context context;
    private RequestBuilder builder;
    private volatile int hostStatus;
    private volatile boolean debug;
    private volatile boolean openHttpLogger;
    private volatile int[] retryCodes = new int[0];

    private final AtomicLong taskCount = new AtomicLong();
    /**
     * 等待回调的请求，回调或取消时移除
     */
    private final ConcurrentHashMap<String, RequestTask> tasks = new ConcurrentHashMap<>();
    /**
     * 正在进行网络交换的请求，取消时打断
     */
    private final ConcurrentHashMap<String, Future<?>> running = new ConcurrentHashMap<>();

    /**
     * Per kId, true while a key list request is in progress; putResponse resets it to false.
     */
    private final ConcurrentHashMap<String, Boolean> keyFlags = new ConcurrentHashMap<>();
    /**
     * One monitor object per kId, created once and kept, so waiters and putResponse always
     * synchronize on the same object.
     */
    private final ConcurrentHashMap<String, Object> keyLocks = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<XKLRsp>> keyLists = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<HttpResponseInfo>> callbackMap = new ConcurrentHashMap<>();

    /**
     * 读出保存的 host 状态，初始化 V3 key 接口
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        hostStatus = prefs().getInt(KEY_HOST_STATUS, 0);
        XklApi.init(this.context);
    }

    /**
     * 网络配置；builder 为 null 时（GeneralnessInitializer.init(context)）保留已有的配置
     */
    public void init(Context context, RequestBuilder builder) {
        // Only the first call initializes, so repeated calls here do not re-run XklApi.init.
        if (this.context == null) {
            init(context);
        }
        if (builder != null) {
            this.builder = builder;
            // The builder's status replaces the saved one. The default
            // RequestBuilder.getHostStatus reads HttpManager's current status.
            hostStatus = builder.getHostStatus();
        }
    }

    public Context getContext() {
        return context;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 新建请求的默认值，单个请求可用 BaseHttpRequest 的 setter 改
     */
    public boolean isRequestAssertData() {
        return false;
    }

    public boolean isRequestOATestApi() {
        return false;
    }

    public String getRequestOATestApiParamApiMockKeyValue() {
        return "";
    }

    public int getReqThreadType() {
        return 0;
    }

    public boolean isOpenHttpLogger() {
        return openHttpLogger;
    }

    public void setOpenHttpLogger(boolean openHttpLogger) {
        this.openHttpLogger = openHttpLogger;
    }

    /**
     * 0 正式，1 开发，2 测试
     */
    public int getHostStatus() {
        return hostStatus;
    }

    /**
     * 保存下来，重启后生效（BaseApplicationLike.changeHostStatus）
     */
    public void setHostStatus(int hostStatus) {
        this.hostStatus = hostStatus;
        // commit() writes synchronously, so the value is stored when this returns, but the calling
        // thread waits for the write.
        prefs().edit().putInt(KEY_HOST_STATUS, hostStatus).commit();
    }

    /**
     * 当前 host 状态下的一级域名，未配置时为空串
     */
    public String getDomainName() {
        if (builder == null) {
            return "";
        }
        // Only status 2 uses the test domain; statuses 0 and 1 both use the production domain.
        return hostStatus == 2 ? builder.getTestDomainName() : builder.getDomainName();
    }

    public void setRetryCodes(int[] retryCodes) {
        // Cloned so that later edits to the caller's array have no effect. null means no status
        // code is retried.
        this.retryCodes = retryCodes == null ? new int[0] : retryCodes.clone();
    }

    /**
     * 例如 (false, false, "classify", 0, "v3/owl/nav", "", ...) 得 http://classify.&lt;域名&gt;/v3/owl/nav。
     * 直连（isFixed）或给了一级域名时按给定域名；noNeedDecrypt 与 oaTest 影响的是查询参数，由
     * BaseHttpRequest 自己添加。
     */
    public String buildReqUrl(boolean isHttps, boolean isFixed, String secondDomain, int port, String api,
                              String domainName, boolean noNeedDecrypt, boolean oaTest) {
        // A given domainName always wins. With isFixed set and an empty domainName, the domain
        // stays empty instead of falling back to getDomainName.
        String domain = isFixed || !TextUtils.isEmpty(domainName) ? domainName : getDomainName();
        StringBuilder url = new StringBuilder(isHttps ? "https://" : "http://");
        if (!TextUtils.isEmpty(secondDomain)) {
            url.append(secondDomain).append('.');
        }
        url.append(domain);
        if (port > 0) {
            url.append(':').append(port);
        }
        if (!api.startsWith("/")) {
            url.append('/');
        }
        return url.append(api).toString();
    }

    /**
     * 在线程池中请求，结果在主线程回调
     *
     * @return 请求id，用于取消（clearTag）
     */
    public String execute(HttpCallback callback, BaseHttpRequest request, Class<?> respClass) {
        final RequestTask task = newTask(callback, request, respClass);
        final String id = task.getId();
        // Registered before submission, so deliver, which removes the entry, finds it unless
        // clearTag ran first.
        tasks.put(id, task);
        FutureTask<Void> future = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                final SimpleHttpResponse response = task.execute();
                // Delivery is posted rather than run on the worker thread; per the method doc,
                // callbacks arrive on the main thread.
                ThreadPools.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(task, response);
                    }
                });
            }
        }, null);
        // removeRequest drops this entry when the network exchange ends, so a later clearTag no
        // longer interrupts the worker.
        running.put(id, future);
        ThreadPools.submit(future);
        return id;
    }

    /**
     * 在当前线程请求
     */
    public SimpleHttpResponse executeSyn(BaseHttpRequest request, Class<?> respClass) {
        // Not registered in tasks or running, so clearTag cannot cancel it; it still takes an id
        // and starts the tracker.
        return newTask(null, request, respClass).execute();
    }

    private RequestTask newTask(HttpCallback callback, BaseHttpRequest request, Class<?> respClass) {
        if (request.getV3KeyApiRequestBuilder() == null) {
            request.setV3KeyApiRequestBuilder(XklApi.getSharedKeyRequest());
        }
        // For example, api "v3/owl/nav" as the twelfth task gives the id "v3/owl/nav#12"; the
        // counter is process-wide.
        String id = request.getApi() + "#" + taskCount.incrementAndGet();
        RequestTracker.getInstance().start(id);
        return new RequestTask(id, request, callback, respClass, retryCodes);
    }

    /**
     * 已取消的请求不回调
     */
    private void deliver(RequestTask task, SimpleHttpResponse response) {
        String id = task.getId();
        // A missing entry means clearTag ran or the task was already delivered. The entry is
        // removed even when there is no callback.
        if (tasks.remove(id) == null || task.getCallback() == null) {
            return;
        }
        Exception e = response.getException();
        if (e == null) {
            task.getCallback().onHttpSuccess(id, response.getResult());
            return;
        }
        HttpError error = e instanceof HttpError ? (HttpError) e : new HttpError(e.toString(), e);
        // An internal code already set on the error is kept. The callback's code argument is
        // always the response status.
        if (error.getCode() == 0) {
            error.setCode(response.getStatusCode());
        }
        if (error.getUrl() == null) {
            error.setUrl(task.getUrl());
        }
        task.getCallback().onHttpError(id, response.getStatusCode(), error);
    }

    /**
     * 取消请求：不再回调，网络交换中的被打断
     */
    public void clearTag(String id) {
        if (id == null) {
            return;
        }
        // Removed from tasks first, so the task gets no callback even when its future has already
        // finished.
        tasks.remove(id);
        Future<?> future = running.remove(id);
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * 取消回调到 callback 的所有请求
     */
    public void clearTag(HttpCallback callback) {
        for (Map.Entry<String, RequestTask> entry : tasks.entrySet()) {
            if (entry.getValue().getCallback() == callback) {
                clearTag(entry.getKey());
            }
        }
    }

    /**
     * 网络交换结束（RequestExecutor），之后不再打断
     */
    public void removeRequest(String id) {
        running.remove(id);
    }

    /**
     * 请求 V3 key 列表（已在请求中则不重复请求）。null 为预取共用的 key 列表
     */
    public void requestKey(HttpResponseInfo info) {
        HttpResponseInfo result = info == null ? new HttpResponseInfo() : info;
        if (result.getKeyRequest() == null) {
            result.setKeyRequest(XklApi.getSharedKeyRequest());
        }
        String kId = result.getKeyRequest().getKId();
        // Both calls are made only for their side effect of creating the kId's flag, set to false,
        // and its lock; their return values are unused.
        getFlags(kId);
        getKeyLocks(kId);
        // putIfAbsent keeps an existing list, so infos already queued for this kId are not
        // dropped.
        callbackMap.putIfAbsent(kId, new CopyOnWriteArrayList<HttpResponseInfo>());
        XklApi.handleResponse(result);
    }

    /**
     * 存下取到（或失败）的 key 列表，结束请求中标志并唤醒等待它的请求
     */
    public void putResponse(XKLRsp rsp) {
        String kId = rsp.kId;
        // pushRspList merges the new response into the stored list, which is null for a kId's
        // first response.
        keyLists.put(kId, XklApi.pushRspList(keyLists.get(kId), rsp));
        Object lock = getKeyLocks(kId).get(kId);
        synchronized (lock) {
            // The flag reset and notifyAll share the lock, so a waiter that checks the flag under
            // that lock cannot miss the wake-up.
            keyFlags.put(kId, false);
            lock.notifyAll();
        }
    }

    public CopyOnWriteArrayList<XKLRsp> getResponses(String kId) {
        return keyLists.get(kId);
    }

    /**
     * kId 的 key 是否在请求中，没有记录时为 false
     */
    public ConcurrentHashMap<String, Boolean> getFlags(String kId) {
        // Returns the whole map, not the flag. An unknown kId is first inserted as false.
        keyFlags.putIfAbsent(kId, false);
        return keyFlags;
    }

    public ConcurrentHashMap<String, Object> getKeyLocks(String kId) {
        keyLocks.putIfAbsent(kId, new Object());
        return keyLocks;
    }

    public ConcurrentHashMap<String, CopyOnWriteArrayList<HttpResponseInfo>> getCallbackMap() {
        return callbackMap;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
