/*
 * Keeps two version numbers in a private SharedPreferences file and writes them asynchronously
 * with apply.
 */
package com.lordara.base.version.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录上次运行的版本号与检测到的新版本号
 */
public class VersionRecorder {
    private static final String PREFS = "version_recorder";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getLastVersion(Context context) {
        // Returns 0 when no version has been saved yet.
        return prefs(context).getInt("lastVersion", 0);
    }

    public static void saveLastVersion(Context context, int version) {
        // apply returns before the write reaches disk, but a read right after still sees the new
        // value from memory.
        prefs(context).edit().putInt("lastVersion", version).apply();
    }

    public static void saveCheckedVersion(Context context, int version) {
        prefs(context).edit().putInt("checkedVersion", version).apply();
    }
}
