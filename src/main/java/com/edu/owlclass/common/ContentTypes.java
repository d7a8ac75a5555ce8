/*
 * Holds fixed settings (test mode off, three retries, a 20000 timeout) and maps numeric
 * content-type codes to display names.
 */
package com.edu.owlclass.common;

/**
 * 内容类型常量类
 */
public class ContentTypes {

    /**
     * 是否测试环境
     */
    public static boolean isTestMode() {
        return false;
    }

    public static int getRetryCount() {
        return 3;
    }

    public static int getTimeout() {
        return 20000;
    }

    /**
     * 获取 内容类型 名称
     */
    public static String getContentTypeName(int content_type) {
        // Codes 20, 1, 2 and 3 have names; any other code falls through to 未知.
        return content_type == 20 ? "直播" : content_type == 1 ? "课程" : content_type == 2 ? "套餐" : content_type == 3 ? "渠道" : "未知";
    }

}
