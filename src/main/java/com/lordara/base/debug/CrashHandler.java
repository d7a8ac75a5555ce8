/*
 * Enum singleton for uncaught exceptions: it logs the thread name and stack trace at error level
 * unless crashReportDisabled is set, then passes the exception to the handler that was the default
 * when INSTANCE was created.
 */
package com.lordara.base.debug;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils;

/**
 * 未捕获异常处理：记录崩溃信息（AppUtils.crashReportDisabled 时不记录），再交给系统默认处理器
 */
public enum CrashHandler implements Thread.UncaughtExceptionHandler {
    INSTANCE;

    /**
     * Captured once when the enum initialises; the handler != this check stops it from calling
     * itself if it was already the default at that time.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!AppUtils.crashReportDisabled) {
            Logger.error("CrashHandler", "crash in " + thread.getName() + "\n" + Logger.getStackTraceString(ex));
        }
        Thread.UncaughtExceptionHandler handler = defaultHandler;
        if (handler != null && handler != this) {
            handler.uncaughtException(thread, ex);
        }
    }
}
