/*
 * Gathers app-wide helpers in one place: shared executors and a crash-report switch. Its other
 * calls are forwarded to AppUtils2, ActivityUtils and the SpManager singleton.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.lordara.base.utils.prefs.SpManager;

import java.util.concurrent.ExecutorService;

/**
 * 应用工具
 */
public class AppUtils {

    /**
     * 后台任务线程池（IO）
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = ThreadPools.IO_EXECUTOR;

    /**
     * 普通任务线程池（缓存）
     */
    public static final ExecutorService EXECUTOR = ThreadPools.CACHED_EXECUTOR;

    /**
     * 为 true 时 CrashHandler 不记录崩溃信息
     */
    public static volatile boolean crashReportDisabled = false;

    public static boolean isDebuggable(Context context) {
        if (context == null) return false;
        ApplicationInfo info = context.getApplicationInfo();
        // FLAG_DEBUGGABLE is one bit in ApplicationInfo.flags, so the mask tests only that bit. A
        // null context or null info reads as not debuggable.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getVersionCode(Context context) {
        return AppUtils2.getVersionCode(context);
    }

    public static boolean startActivity(Context context, Intent intent) {
        return ActivityUtils.startActivity(context, intent);
    }

    /**
     * SharedPreferences 管理器
     */
    public static SpManager getSpManager(Context context) {
        // The context argument is ignored. Every call returns the same process-wide SpManager
        // instance.
        return SpManager.getInstance();
    }
}
