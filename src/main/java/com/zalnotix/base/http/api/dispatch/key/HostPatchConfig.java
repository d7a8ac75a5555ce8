/*
 * Process-wide static holder shared by the key list request and the request builder.
 * markRequestStart clears the last key list result, the setters record its code, content and error
 * message, and the getters read them back for error reports. The patch version stored through
 * getFlags is read by every later buildRequest.
 */
package com.zalnotix.base.http.api.dispatch.key;

/**
 * 最近一次 key 列表请求的结果（状态码、内容、错误信息），随解密错误一起上报；
 * 以及网络请求中带上的热补丁版本号。
 */
public class HostPatchConfig {

    private static volatile int sCode;
    private static volatile String sContent = "";
    private static volatile String sErrMsg = "";
    private static volatile String sPatchVersion = "";

    /**
     * 记下热补丁版本号，之后的请求都带上它（BaseRequestHandler 的 "patch" 头）
     */
    public static void getFlags(String patchVersion) {
        // null is stored as an empty string, so getPatchVersion never returns null.
        sPatchVersion = patchVersion == null ? "" : patchVersion;
    }

    public static String getPatchVersion() {
        return sPatchVersion;
    }

    /**
     * key 请求开始：清掉上一次的结果
     */
    public static void markRequestStart() {
        sCode = 0;
        sContent = "";
        sErrMsg = "";
    }

    public static int getCode() {
        return sCode;
    }

    public static void setCode(int code) {
        sCode = code;
    }

    public static String getContent() {
        return sContent;
    }

    public static void setContent(String content) {
        sContent = content;
    }

    public static String getErrMsg() {
        return sErrMsg;
    }

    public static void setErrMsg(String errMsg) {
        sErrMsg = errMsg;
    }
}
