/*
 * Helpers that validate a play URL and pick out URLs whose first two characters are "vc" or "vd"
 * in any case; ExoPlayer sends those URLs to its VcController.
 */
package com.zalnotix.player;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VcUrlUtil {

    public static String requireNonEmptyUrl(String url) {
        // A null URL throws NullPointerException from trim(). A blank one throws it with a
        // message, and otherwise the trimmed URL is returned.
        url = url.trim();
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("播放链接不能为空!!");
        }
        return url;
    }

    /**
     * 是否为 vc 或 vd 开头的播放协议
     */
    public static boolean isVcUrl(String url) {
        boolean isVcUrl = false;
        // The length must be over 2, so "vc" alone is rejected while "VD:x" is accepted.
        if (url != null && url.length() > 2) {
            String header = url.substring(0, 2);
            boolean isVc = "vc".equalsIgnoreCase(header);
            boolean isVd = "vd".equalsIgnoreCase(header);
            isVcUrl = isVc || isVd;
        }
        return isVcUrl;
    }

    /**
     * 过滤出 vc 或 vd 播放协议的链接。
     */
    public static List<String> filterVcUrls(List<String> items) {
        // Returns null for a null or empty input, but an empty list when no item matches, so
        // callers need to check for both.
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            if (!TextUtils.isEmpty(item) && isVcUrl(item)) {
                list.add(item);
            }
        }
        return list;
    }
}
