/*
 * Finds the current process name by matching this process's pid against ActivityManager's list of
 * running app processes.
 */
package com.lordara.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 进程工具
 */
public class ProcessUtils {

    /**
     * @return 当前进程名，找不到时为空串
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null. That case, like a missing service, falls through
        // to "".
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The first entry with a matching pid is taken; pids are unique among live
                // processes.
                if (info.pid == pid) return info.processName;
            }
        }
        return "";
    }
}
