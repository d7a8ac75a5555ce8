/*
 * Static helpers for download tasks: url normalization through OkHttp's HttpUrl, flattening error
 * text to one line, checking P2P params by fileId, and choosing the save directory.
 */
package com.zalnotix.base.download.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotix.p2p.P2PParams;

import java.io.File;

import okhttp3.HttpUrl;

public class DownloadUtils {

    /**
     * 规范化 url（scheme、host 小写，去掉默认端口等），无法解析时原样返回
     */
    public static String normalizeUrl(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url.trim());
        return httpUrl == null ? url : httpUrl.toString();
    }

    /**
     * 错误描述合为一行
     */
    public static String formatMessage(String message) {
        // Example: "a\n  b " becomes "a b".
        return message == null ? null : message.replaceAll("\\s+", " ").trim();
    }

    public static boolean isValidParams(P2PParams params) {
        // Only fileId is checked; no other field of params affects the result.
        return params != null && !TextUtils.isEmpty(params.fileId);
    }

    /**
     * 下载目录：指定了则用指定的，否则依次用 sd 卡与 data 下的 download 目录；都不可用时返回 null
     */
    public static String resolveDir(Context context, String dir) {
        if (!TextUtils.isEmpty(dir)) {
            return dir;
        }
        // The external files dir comes first; it can be null when external storage is unavailable,
        // and the internal files dir is used then.
        File sdDir = context.getExternalFilesDir("download");
        if (sdDir != null) {
            return sdDir.getAbsolutePath();
        }
        File dataDir = context.getFilesDir();
        return dataDir == null ? null : new File(dataDir, "download").getAbsolutePath();
    }
}
