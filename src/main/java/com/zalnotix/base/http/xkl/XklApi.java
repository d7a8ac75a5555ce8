/*
 * Public entry point for key-list decryption. Each method forwards to XklPresenter's
 * package-private statics or reads or writes its static fields, so all the state lives there. init
 * must run first to load the key head and tail. Otherwise the shared key request is built from the
 * empty defaults.
 */
package com.zalnotix.base.http.xkl;

import android.content.Context;

import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.dispatch.RequestTask;
import com.zalnotix.base.http.api.dispatch.key.EncryptType;
import com.zalnotix.base.http.request.result.HttpResponseInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class XklApi {

    public static void init(Context context) {
        XklPresenter.initKeys(context);
    }

    public static EncryptType getSharedKeyRequest() {
        return XklPresenter.getSharedKeyRequest();
    }

    /**
     * Looks up the delay for the current host status. The status must be a valid index into
     * delayTable, which holds three zeros until setDelayTable replaces it.
     */
    public static int getDelay() {
        int hostStatus = HttpManager.getInstance().getHostStatus();
        return XklPresenter.delayTable[hostStatus];
    }

    public static CopyOnWriteArrayList<XKLRsp> pushRspList(CopyOnWriteArrayList<XKLRsp> list, XKLRsp rsp) {
        return XklPresenter.pushRspList(list, rsp);
    }

    public static Object decryptResponse(String content, Class<?> respBodyClass, EncryptType keyRequest) {
        return XklPresenter.decryptResponse(content, respBodyClass, keyRequest);
    }

    public static void decryptAll(String kId, ConcurrentHashMap<String, RequestTask> map) {
        XklPresenter.decryptAll(kId, map);
    }

    public static void handleResponse(HttpResponseInfo result) {
        XklPresenter.handleResponse(result);
    }

    public static boolean isXklRspClass(Class<?> clazz) {
        return XklPresenter.isXklRspClass(clazz);
    }

    public static boolean isKeyListEmpty(String kId) {
        return XklPresenter.isKeyListEmpty(kId);
    }

    public static String getKeySuffix() {
        return XklPresenter.keyTail;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later changes to that array change
     * what getDelay returns.
     */
    public static void setDelayTable(int[] delayTable) {
        XklPresenter.delayTable = delayTable;
    }
}
