/*
 * Wraps one SharedPreferences. Reads of strings and booleans default to "" and false. Writes
 * commit synchronously and return whether the value reached storage.
 */
package com.lordara.base.utils.prefs;

import android.content.SharedPreferences;

/**
 * SharedPreferences 读写封装，写入同步提交
 */
public class SharedPrefsWrapper {

    private final SharedPreferences prefs;

    public SharedPrefsWrapper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean putString(String key, String value) {
        // commit blocks until the write is done, unlike apply. Each put opens its own editor, so
        // two puts are two separate writes.
        return prefs.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }
}
