/*
 * Simple string checks on URLs: whether a query is present, and the request path with scheme, host
 * and query removed.
 */
package com.lordara.base.utils;

/**
 * url 工具
 */
public class UrlUtils {

    public static boolean hasQuery(String url) {
        return url != null && url.indexOf('?') >= 0;
    }

    /**
     * 接口名：去掉协议、域名与参数后的路径，例如 http://a.b/v2/x?i=1 得到 /v2/x
     */
    public static String getApiName(String url) {
        if (url == null) return "";
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash >= 0 ? path.substring(slash) : "/";
        }
        return path;
    }
}
