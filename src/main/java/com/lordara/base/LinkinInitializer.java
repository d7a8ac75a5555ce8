/*
 * Initialises the shared VersionManager singleton with the application; the isInitialized check
 * makes repeated calls do nothing.
 */
package com.lordara.base;

import android.app.Application;

import com.lordara.base.version.VersionManager;

/**
 * 升级初始化：主进程启动时（isUpdateCheckEnabled）准备版本管理，供检测升级使用
 */
public class LinkinInitializer {

    public static void init(Application application) {
        VersionManager manager = VersionManager.getInstance();
        if (!manager.isInitialized()) {
            manager.init(application);
        }
    }
}
