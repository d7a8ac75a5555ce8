/*
 * Stores per-file download and share times in a SharedPreferences file, under keys made from the
 * fileId plus a suffix, and caches each preferences handle in a static field. getTaskTimePrefs
 * must be called once before the time accessors; until then they write nothing and read 0.
 */
package com.zalnotix.p2p.util;

import android.content.Context;
import android.content.SharedPreferences;

public class P2pTaskPrefs {

    private static SharedPreferences httpFileIdPrefs;

    private static SharedPreferences taskTimePrefs;

    public static SharedPreferences getHttpFileIdPrefs(Context context) {
        // The first Context passed in opens the file, and later calls reuse the cached instance
        // whatever Context they pass.
        if (httpFileIdPrefs == null) {
            httpFileIdPrefs = context.getSharedPreferences("httpFileId", Context.MODE_APPEND);
        }
        return httpFileIdPrefs;
    }

    public static SharedPreferences getTaskTimePrefs(Context context) {
        if (taskTimePrefs == null) {
            taskTimePrefs = context.getSharedPreferences("p2pTaskTime", Context.MODE_APPEND);
        }
        return taskTimePrefs;
    }

    /**
     * The key is the fileId with "downloadTime" appended, so "abc" is stored as "abcdownloadTime";
     * apply() writes to disk asynchronously.
     */
    public static void setDownloadTime(String fileId, long time) {
        if (null == taskTimePrefs) return;
        taskTimePrefs.edit().putLong(fileId + "downloadTime", time).apply();
    }

    public static int getShareTime(String fileId) {
        if (null == taskTimePrefs) return 0;
        return taskTimePrefs.getInt(fileId + "shareTime", 0);
    }

    public static long getDownloadTime(String fileId) {
        if (null == taskTimePrefs) return 0;
        return taskTimePrefs.getLong(fileId + "downloadTime", 0);
    }

    /**
     * The share time is stored as an int under fileId plus "shareTime", separate from the long
     * download time.
     */
    public static void setShareTime(String fileId, int time) {
        if (null == taskTimePrefs) return;
        taskTimePrefs.edit().putInt(fileId + "shareTime", time).apply();
    }
}
