/*
 * Fetches per-kId key lists from a server and uses them to decrypt response bodies whose first 4
 * characters name the key. A response that arrives while keys are missing goes through
 * handleResponse. There it is queued under its kId in HttpManager's callback map with status 601,
 * and a key fetch starts unless that kId's flag shows one is already running. executeKeyRequest
 * fetches on a pool thread and stores either the result or an empty XKLRsp through HttpManager.
 * decryptAll later drains the queue, matching each body's prefix against the stored lists and
 * posting success or error callbacks; decryptResponse is the direct path for a single body.
 */
package com.zalnotix.base.http.xkl;

import android.content.Context;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.MetaDataUtils;
import com.lordara.base.utils.StringCipher;
import com.lordara.base.utils.ThreadPools;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.api.GetHttpRequest;
import com.zalnotix.base.http.request.dispatch.RequestTask;
import com.zalnotix.base.http.api.dispatch.key.EncryptType;
import com.zalnotix.base.http.api.dispatch.key.HostPatchConfig;
import com.zalnotix.base.http.api.report.ErrorReporter;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.codec.PayloadCodec;
import com.zalnotix.base.http.log.KeyLogRecord;
import com.zalnotix.base.http.log.ParamEncoder;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.HttpResponseInfo;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class XklPresenter {

    /**
     * 共享的 KeyRequest 对象
     */
    private volatile static EncryptType sharedKeyRequest;

    /**
     * 共享的拼接 key 的前缀
     */
    static String keyHead = "";
    /**
     * 共享的拼接请求 key 的接口后缀
     */
    static String keyTail = "";

    /**
     * 重连延迟因子
     */
    static int[] delayTable = new int[3];

    /**
     * The meta-data key name and its stored value both go through StringCipher. The decoded value
     * is split on '*', so "h*t" gives head "h" and tail "t". With no '*', keyHead takes the whole
     * string, split[1] throws, the failure is logged, and keyTail keeps its earlier value.
     */
    static void initKeys(Context context) {
        try {
            String metaKey = StringCipher.crypt(false, "EPDttpuCW53Myk7ekCcGCw==", 48);
            String metaValue = MetaDataUtils.getString(context, metaKey, "");
            String decrypted = StringCipher.crypt(false, metaValue, 48);
            String[] split = decrypted.split("\\*");
            keyHead = split[0];
            XklPresenter.keyTail = split[1];
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("XKLPresenter", "XKL init fail , you can't use V3 api !");
        }
    }

    /**
     * Built once, on the first call, from the current keyTail, keyHead and domain name, and never
     * rebuilt; calling this before initKeys or before the domain is set fixes those values for
     * good.
     */
    static EncryptType getSharedKeyRequest() {
        if (sharedKeyRequest == null) {
            sharedKeyRequest = new EncryptType(
                    keyTail,
                    keyHead,
                    HttpManager.getInstance().getDomainName(),
                    true,
                    0);
        }
        return sharedKeyRequest;
    }

    /**
     * Keeps at most two responses, newest at index 0: pushing C onto [A, B] gives [C, A]. While
     * fewer than two are held, the new one is appended, so [A] plus B gives [A, B]. A null list is
     * replaced by a new one, so callers must keep the returned list.
     */
    static CopyOnWriteArrayList<XKLRsp> pushRspList(CopyOnWriteArrayList<XKLRsp> list, XKLRsp rsp) {
        list = orEmpty(list);
        try {
            if (list.size() >= 2) {
                XKLRsp nRsp = list.get(0);
                if (nRsp != null) {
                    list.set(1, nRsp);
                }
                list.set(0, rsp);
            } else {
                list.add(rsp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Synchronized, so concurrent calls queue responses and check the in-progress flag one at a
     * time. Only responses with a non-empty reqUrl are queued and reported, but the key-fetch
     * check runs on every call.
     */
    static synchronized void handleResponse(@NonNull HttpResponseInfo result) {
        String reqUrl = result.getReqUrl();
        if (!TextUtils.isEmpty(reqUrl)) {
            cacheResponse(result);
            reportError(result);
        }
        startKeyRequest(result.getKeyRequest());
    }

    private static void startKeyRequest(EncryptType keyRequest) {
        String kId = keyRequest.getKId();
        ConcurrentHashMap<String, Boolean> flags = HttpManager.getInstance().getFlags(kId);
        // A true flag marks a fetch already running for kId; flags must already hold an entry for
        // kId, because the Boolean is unboxed.
        boolean isFlagEnable = !flags.get(kId);
        Logger.info("DataEngine", "xkl request is loading : " + !isFlagEnable);
        if (isFlagEnable) {
            // Set before launching, so later calls skip while this fetch is under way.
            flags.put(kId, true);
            HostPatchConfig.markRequestStart();
            executeKeyRequest(keyRequest);
        }
    }

    private static void cacheResponse(HttpResponseInfo result) {
        String kId = result.getKeyRequest().getKId();
        // 添加响应缓存
        CopyOnWriteArrayList<HttpResponseInfo> list =
                (CopyOnWriteArrayList<HttpResponseInfo>) (CopyOnWriteArrayList) HttpManager.getInstance().getCallbackMap().get(kId);
        // A response that is already queued is left alone, so repeat calls neither mark it again
        // nor report 601 twice.
        if (!list.contains(result)) {
            result.setStatusCode(601);
            addIfAbsent((CopyOnWriteArrayList<HttpResponseInfo>) (CopyOnWriteArrayList) HttpManager.getInstance().getCallbackMap().get(kId), result);
            // Saved through ParamEncoder only when a key list is already stored for kId.
            if (!XklApi.isKeyListEmpty(kId)) {
                ParamEncoder.getInstance().save(result);
            }
            ErrorReporter.reportError(" Is xkl empty : " + isKeyListEmpty(kId) + " \uff0ckId is " + kId + "\n"
                    + HttpStatusCode.getHttpStatusMsg(601), 601, result.getReqUrl());
        }
    }

    private static void reportError(HttpResponseInfo result) {
        HttpError e = (HttpError) result.getBody();
        if (e == null) {
            e = new HttpError("unknown error");
        }
        int errCode = e.getCode();
        String errUrl = e.getUrl();
        // Reported only when there is a url and a positive code; otherwise only the stack trace is
        // logged.
        if (!TextUtils.isEmpty(errUrl) && errCode > 0) {
            ErrorReporter.reportError(HttpStatusCode.getHttpStatusMsg(errCode), errCode, errUrl);
        } else {
            Logger.error("DataEngine", Logger.getStackTraceString(e));
        }
    }

    public static boolean isXklRspClass(Class<?> clazz) {
        return XKLRsp.class.equals(clazz);
    }

    @NonNull
    private static CopyOnWriteArrayList<XKLRsp> orEmpty(CopyOnWriteArrayList<XKLRsp> list) {
        return list == null ? new CopyOnWriteArrayList<XKLRsp>() : list;
    }

    /**
     * 解密整组数据
     */
    static void decryptAll(String kId, ConcurrentHashMap<String, RequestTask> map) {
        // Every visited response is collected here, including skipped and failed ones, so that all
        // of them are removed from the queue afterwards.
        CopyOnWriteArrayList<HttpResponseInfo> allList = new CopyOnWriteArrayList<>();
        try {
            CopyOnWriteArrayList<HttpResponseInfo> list =
                    (CopyOnWriteArrayList<HttpResponseInfo>) (CopyOnWriteArrayList) HttpManager.getInstance().getCallbackMap().get(kId);
            // The queued list for kId must exist. Iterating a CopyOnWriteArrayList walks a
            // snapshot, so entries added during the loop wait for a later call.
            for (HttpResponseInfo info : list) {
                addIfAbsent(allList, info);
                String taskId = info.getTaskId();
                // Null when map has no task for this id. Decryption then fails inside
                // decryptWithRsp's try, and the error path can only clear the task's tag, since
                // there is no callback.
                RequestTask task = map.get(taskId);
                String content = info.getRespString();
                // 不满足解密条件时上报错误并跳过
                if (checkDecryptable(info, taskId, task, content)) continue;

                // 前 4 位为 key 标识
                String bodyKey = content.substring(0, 4);
                // 其余为密文
                String bodyTxt = content.substring(bodyKey.length());

                // With content "ab12xyz" the lines above take "ab12" as bodyKey and "xyz" as
                // ciphertext, and this list is searched for an entry list holding "ab12".
                CopyOnWriteArrayList<XKLRsp> rspList = info.getKeyRequest().getRspList();
                int rSize = rspList.size();
                XKLRsp target = null;
                for (int i = 0; i < rSize; i++) {
                    XKLRsp xklRsp = rspList.get(i);
                    // && binds tighter than ||, so the last entry is always a candidate even when
                    // it is null or has no list. decryptWithRsp then throws inside its try and
                    // reports an error. Only the first candidate holding bodyKey is used; without
                    // one, the last candidate is used, so a single call reports once.
                    if (xklRsp != null && xklRsp.list != null || i == rSize - 1) {
                        target = xklRsp;
                        if (hasKey(xklRsp, bodyKey)) break;
                    }
                }
                // With no stored responses nothing is decrypted and no error is reported for this
                // entry, yet it is still removed from the queue below.
                if (rSize > 0) {
                    decryptWithRsp(info, task, bodyKey, bodyTxt, target);
                }
            }
        } catch (Exception e) {
            // An exception stops the loop. Responses visited so far are still removed below, and
            // the rest stay queued.
            String exStr = Logger.getStackTraceString(e);
            Logger.error("HttpRequest", exStr);
        }
        CopyOnWriteArrayList<HttpResponseInfo> callbackList =
                (CopyOnWriteArrayList<HttpResponseInfo>) (CopyOnWriteArrayList) HttpManager.getInstance().getCallbackMap().get(kId);
        removeAndClear(callbackList, allList);
    }

    /**
     * Decodes with the first entry whose identifier equals bodyKey, using its secret, its salt and
     * the task's response class. No match, a null xklRsp or list, or an exception from decoding or
     * delivery all end in a single error report, with any stack trace appended to the reason.
     */
    private static void decryptWithRsp(HttpResponseInfo info, RequestTask task, String bodyKey, String bodyTxt,
                                       XKLRsp xklRsp) {
        String reason = "not found the right key";
        boolean success = false;
        try {
            for (XKLRsp.XKL xkl : xklRsp.list) {
                String prefix = xkl.a;
                if (TextUtils.equals(prefix, bodyKey)) {
                    String secret = xkl.b;
                    String salt = xkl.c;
                    Object respBody = PayloadCodec.decodeWithHeaders(bodyTxt, task.getRespClass(), secret, salt);
                    onDecryptSuccess(info, task, respBody);
                    success = true;
                    break;
                }
            }
        } catch (Exception e) {
            reason += Logger.getStackTraceString(e);
        }
        if (!success) reportDecryptError(info, task, reason);
    }

    /**
     * Skips null entries, so a null XKL never counts as a match here.
     */
    private static boolean hasKey(XKLRsp xklRsp, String bodyKey) {
        if (xklRsp == null || xklRsp.list == null) return false;
        for (XKLRsp.XKL xkl : xklRsp.list) {
            if (xkl != null && TextUtils.equals(xkl.a, bodyKey)) return true;
        }
        return false;
    }

    private static void removeAndClear(CopyOnWriteArrayList<HttpResponseInfo> list,
                                       CopyOnWriteArrayList<HttpResponseInfo> allList) {
        // Nothing is removed when no response was visited; otherwise every visited response leaves
        // the shared queue and allList is emptied.
        if (!allList.isEmpty()) {
            list.removeAll(allList);
            allList.clear();
        }
    }

    /**
     * Returns true when the response must be skipped, after reporting why: no key list is stored
     * for kId, or the content is too short to hold the 4-character identifier (for example "ab1").
     */
    private static boolean checkDecryptable(HttpResponseInfo info, String taskId, RequestTask task, String content) {
        boolean shouldReport = false;
        String reason = "";
        // 校验 key 是否可用的
        String kId = info.getKeyRequest().getKId();
        if (isKeyListEmpty(kId)) {
            shouldReport = true;
            reason = "It can't decrypt because of key list is empty ";
        } else if (TextUtils.isEmpty(content) || content.length() < 4) {
            shouldReport = true;
            reason = "It can't decrypt because of unvalid content ";
        }
        if (shouldReport) {
            reportDecryptError(info, task, reason);
            return true;
        }
        return false;
    }

    /**
     * Content longer than 20 characters is cut to its first 10, so 25 characters become 10 while
     * 15 are kept whole. The key-fetch fields copy the code, content and message that the last
     * fetch stored in HostPatchConfig, and commit runs before the record is returned.
     */
    private static KeyLogRecord buildErrorRecord(HttpResponseInfo info, String reason) {
        KeyLogRecord record = new KeyLogRecord();

        String content = info.getRespString();
        if (TextUtils.isEmpty(content)) {
            content = "response content is null";
        } else if (content.length() > 20) {
            content = content.substring(0, 10);
        }

        record.endpoint = info.getEndpoint();
        //600 解密失败，601 解析失败
        record.apiCode = 600;
        record.apiErrMsg = reason;
        record.apiContent = content;
        record.klCode = HostPatchConfig.getCode();
        record.klContent = HostPatchConfig.getContent();
        record.klErrMsg = HostPatchConfig.getErrMsg();
        record.commit();
        return record;
    }

    /**
     * 判断 list 中是否包含当前 info ，不包含添加进去
     */
    private static void addIfAbsent(CopyOnWriteArrayList<HttpResponseInfo> allList, HttpResponseInfo info) {
        if (!allList.contains(info)) allList.add(info);
    }

    /**
     * The finally block posts exactly one error callback whatever happens above; if building the
     * report failed before error was set, a plain error carrying only the reason is sent.
     */
    private static void reportDecryptError(HttpResponseInfo info, RequestTask task, String reason) {
        HttpError error = null;
        try {
            KeyLogRecord record = buildErrorRecord(info, reason);
            String result = "kl_code = " + record.klCode +
                    " , kl_errmsg = " + record.klErrMsg +
                    " , kl_content = " + record.klContent;
            result += "api_code = " + record.apiCode +
                    " , api_errmsg = " + record.apiErrMsg +
                    " , api_content = " + record.apiContent;
            // Throws when task is null; the catch then skips reporting and saving, and the finally
            // still posts the reason-only error.
            String endpoint = task.getUrl();
            error = new HttpError(result);
            error.setCode(record.apiCode);
            error.setUrl(endpoint);
            int errCode = error.getCode();
            ErrorReporter.reportError(result, errCode, endpoint);
            // Marks the response with the record's 600 and the task's url before it is saved.
            info.setStatusCode(errCode);
            info.setReqUrl(error.getUrl());
            ParamEncoder.getInstance().save(info);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (error == null) error = new HttpError(reason);
                postError(info.getTaskId(), task, error);
            } catch (Exception e) {
                Logger.error("XKLPresenter", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks 602 and stores the decoded body; the callback is posted before the response is saved
     * and the status is reported.
     */
    private static void onDecryptSuccess(HttpResponseInfo info, RequestTask task, Object respBody) {
        info.setStatusCode(602);
        info.setBody(respBody);
        postSuccess(info.getTaskId(), task, respBody);
        ParamEncoder.getInstance().save(info);
        ErrorReporter.reportStatus("HttpRequest", 602, info.getReqUrl());
    }

    /**
     * task is non-null on this path, because decryptWithRsp has already read its response class.
     */
    private static void postSuccess(final String taskId, final RequestTask requestTask, final Object obj) {
        ThreadPools.post(new Runnable() {
            @Override
            public void run() {
                notifyCallback(true, requestTask.getCallback(), taskId, obj);
            }
        });
    }

    private static void postError(final String taskId, final RequestTask requestTask, final HttpError error) {
        ThreadPools.post(new Runnable() {
            @Override
            public void run() {
                // Guards against a null task, which reportDecryptError can pass on.
                notifyCallback(false, requestTask == null ? null : requestTask.getCallback(), taskId, error);
            }
        });
    }

    /**
     * clearTag also runs when no callback is set, so delivery releases the task's tag either way.
     */
    private static void notifyCallback(boolean success, HttpCallback callback, String taskId, Object data) {
        if (callback != null) {
            if (success) {
                callback.onHttpSuccess(taskId, data);
            } else {
                HttpError error = (HttpError) data;
                callback.onHttpError(taskId, error.getCode(), error);
            }
        }
        HttpManager.getInstance().clearTag(taskId);
    }

    /**
     * 无 Key 列表
     */
    public static boolean isKeyListEmpty(String kId) {
        // Empty means HttpManager holds no responses for kId, or holds an empty list.
        CopyOnWriteArrayList<XKLRsp> responses = HttpManager.getInstance().getResponses(kId);
        return responses == null || responses.isEmpty();
    }

    /**
     * 解密服务器返回的数据
     */
    static Object decryptResponse(String content, Class<?> respBodyClass, EncryptType keyRequest) {
        // Throws if a fetch for kId is running or no key list is stored, and content must hold at
        // least 4 characters. Lists are searched in rspList order, and the first entry whose
        // identifier equals the prefix is used. With no match, null is returned.
        String kId = keyRequest.getKId();
        checkRequestState(kId);

        String bodyKey = content.substring(0, 4);
        String bodyTxt = content.substring(bodyKey.length());

        CopyOnWriteArrayList<XKLRsp> rspList = keyRequest.getRspList();
        int rspSize = rspList.size();
        Object respBody = null;
        boolean success = false;
        for (int i = 0; i < rspSize; i++) {
            XKLRsp xklRsp = rspList.get(i);
            int xklSize = xklRsp.list.size();
            for (int j = 0; j < xklSize; j++) {
                XKLRsp.XKL xkl = xklRsp.list.get(j);
                if (TextUtils.equals(xkl.a, bodyKey)) {
                    String secret = xkl.b;
                    String salt = xkl.c;
                    respBody = PayloadCodec.decodeWithHeaders(bodyTxt, respBodyClass, secret, salt);
                    success = true;
                    break;
                }
            }
            if (success) break;
        }
        return respBody;
    }

    private static void checkRequestState(String kId) {
        // 检查当前 kId 的 key 是否正在请求
        ConcurrentHashMap<String, Boolean> flags = HttpManager.getInstance().getFlags(kId);
        // The in-progress check comes before the empty-list check, and flags must hold an entry
        // for kId, because the Boolean is unboxed.
        Boolean flag = flags.get(kId);
        if (flag) {
            throw new IllegalStateException(" The v3 key api is requesting, can't decryt response content! kId is " + kId);
        }
        // 检查 Key 的列表是否为空
        if (isKeyListEmpty(kId)) {
            throw new NullPointerException(" The v3 key list is empty , can't decrypt response content! kId is " + kId);
        }
    }

    private static void storeKeyResponse(XKLRsp rsp, EncryptType type) {
        // Tags the list with its kId before storing it, then records status 200 and the list text,
        // in which secrets and salts appear as ***.
        rsp.kId = type.getKId();
        HttpManager.getInstance().putResponse(rsp);
        HostPatchConfig.setCode(200);
        HostPatchConfig.setContent(rsp.toString());
        HostPatchConfig.setErrMsg("");
    }

    /**
     * 请求失败时存入空的 key 列表并记录错误
     */
    private static void storeKeyError(int code, String errMsg, EncryptType type) {
        // Stores an XKLRsp with no entries under kId and records the failure code and message for
        // later error records.
        XKLRsp rsp = new XKLRsp();
        rsp.kId = type.getKId();
        HttpManager.getInstance().putResponse(rsp);
        HostPatchConfig.setCode(code);
        HostPatchConfig.setContent("");
        HostPatchConfig.setErrMsg(errMsg);
    }

    private static void executeKeyRequest(final EncryptType type) {
        final GetHttpRequest request = type.getRequest();
        // Without a request or an api, the failure is stored at once on the calling thread as 596,
        // and no fetch runs.
        if (request != null && !TextUtils.isEmpty(request.getApi())) {
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    // Raises this pool thread above the default priority for the duration of the
                    // fetch.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    SimpleHttpResponse response;
                    try {
                        // Blocks this pool thread until the response has been fetched and parsed
                        // into an XKLRsp.
                        response = request.executeSyn(XKLRsp.class);
                        int statusCode = response.getStatusCode();
                        if (statusCode != 200) {
                            storeKeyError(statusCode, response.getException().toString(), type);
                        } else {
                            Object o = response.getResult();
                            storeKeyResponse((XKLRsp) o, type);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception, including a failed cast of the result, is stored as code
                        // 596 with its text.
                        storeKeyError(596, e.toString(), type);
                    }
                }
            });
        } else {
            String reason = "The v3 key can't request because of request builder " + (request == null ? "is null" : "api is null");
            SimpleHttpResponse response = new SimpleHttpResponse(null, 596, new HttpError(reason, 596));
            storeKeyError(response.getStatusCode(), response.getException().toString(), type);
        }
    }
}
