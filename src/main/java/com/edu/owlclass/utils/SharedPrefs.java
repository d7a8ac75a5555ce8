/*
 * Lazily created singleton over one private SharedPreferences file. It offers typed reads with
 * defaults and writes that commit synchronously and return whether the write succeeded. Creation
 * waits until getInstance first runs, which requires the base application instance to exist
 * already.
 */
package com.edu.owlclass.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordara.base.app.BaseApplicationLike;

/**
 * 获取本地缓存。
 *
 */
public class SharedPrefs {

    //用于保存SharedPreferences的文件名
    private static final String SHAREDPREFERENCES_NAME = "EduShare";

    /**
     * Static, but assigned only in the constructor, so it is usable only after getInstance has
     * been called.
     */
    private static SharedPreferences preferences;

    /**
     * The holder class is initialized on first access, so the instance is created once, lazily,
     * under the JVM's class-initialization lock.
     */
    private static class SingletonHolder {
        static final SharedPrefs instance = new SharedPrefs();
    }

    public static SharedPrefs getInstance() {
        return SingletonHolder.instance;
    }

    private SharedPrefs() {
        Context context = BaseApplicationLike.getInstance().getApplication();
        preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBooleanOrFalse(String key) {
        return getBoolean(key, false);
    }

    public String getStringOrEmpty(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        // commit writes on the calling thread and returns false if the write fails; each put,
        // remove and clear below works the same way.
        return preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    public boolean clear() {
        // Removes every key in this file, including the search history saved by
        // SearchHistoryUtils.
        return preferences.edit().clear().commit();
    }


}
