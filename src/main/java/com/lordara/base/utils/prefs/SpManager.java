/*
 * Process-wide singleton that caches one SharedPrefsWrapper per preference file name, created on
 * the first request through the application context. Later requests for the same name get the
 * cached wrapper, whatever mode or multiProcess value they pass.
 */
package com.lordara.base.utils.prefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 管理：按文件名缓存 SharedPrefsWrapper
 */
public class SpManager {

    private static final SpManager INSTANCE = new SpManager();

    /**
     * Keyed by file name only. Access is guarded by the synchronized getSharedPrefs.
     */
    private final Map<String, SharedPrefsWrapper> wrappers = new HashMap<>();

    public static SpManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param multiProcess 为 true 时以 MODE_MULTI_PROCESS 打开
     */
    public synchronized SharedPrefsWrapper getSharedPrefs(Context context, String name, int mode, boolean multiProcess) {
        SharedPrefsWrapper wrapper = wrappers.get(name);
        if (wrapper == null) {
            // For example, MODE_PRIVATE (0) with multiProcess true gives MODE_MULTI_PROCESS alone.
            int realMode = multiProcess ? mode | Context.MODE_MULTI_PROCESS : mode;
            // Using the application context keeps the cached wrapper from holding whichever
            // context made the first call.
            wrapper = new SharedPrefsWrapper(context.getApplicationContext().getSharedPreferences(name, realMode));
            wrappers.put(name, wrapper);
        }
        return wrapper;
    }

    public SharedPrefsWrapper getSharedPrefs(Context context, String name, boolean multiProcess) {
        return getSharedPrefs(context, name, Context.MODE_PRIVATE, multiProcess);
    }
}
