/*
 * Two static switches gate output: verbose, debug, info and the byte and exception helpers print
 * only while sEnabled is set, while warn and error always print through android.util.Log. init
 * turns both switches on for debuggable apps, and the setters let the receivers change them at
 * runtime. The fields are volatile, so a change made on one thread is seen by the others.
 */
package com.lordara.base.debug.logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志工具
 * <p>
 * 调试日志（debug/info/verbose）只在日志开启时输出；warn/error 始终输出。
 * 日志开关（isEnabled）与调试开关（isDebug）由 init（可调试的包）打开，
 * 或由 LogReceiver / DebugReceiver（动态日志、动态调试广播）设置。
 */
public class Logger {

    private static volatile boolean sEnabled = false;
    private static volatile boolean sDebug = false;

    /**
     * 按应用是否可调试初始化日志开关
     */
    public static void init(Context context) {
        // A null context leaves both switches as they are.
        if (context == null) return;
        ApplicationInfo info = context.getApplicationInfo();
        // Only ever turns the switches on; a non-debuggable app keeps whatever was set before.
        if (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            sEnabled = true;
            sDebug = true;
        }
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Returns the same value as isDebug; isLogEnabled likewise mirrors isEnabled.
     */
    public static boolean isDebugEnabled() {
        return sDebug;
    }

    public static boolean isLogEnabled() {
        return sEnabled;
    }

    public static void verbose(String tag, String msg) {
        // Only sEnabled gates the debug-level methods, never sDebug; String.valueOf turns a null
        // msg into the text "null".
        if (sEnabled) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (sEnabled) Log.d(tag, String.valueOf(msg));
    }

    /**
     * 以对象的类名作为 tag
     */
    public static void debug(Object owner, String msg) {
        // A null owner is logged under the tag "null".
        if (sEnabled) Log.d(owner == null ? "null" : owner.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (sEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 输出字节内容（按 UTF-8 转为文本）
     */
    public static void debugBytes(String tag, String msg, byte[] bytes) {
        if (sEnabled) {
            // Bytes are decoded as UTF-8, so bytes that are not valid UTF-8 show as replacement
            // characters.
            Log.d(tag, msg + (bytes == null ? "null" : new String(bytes, java.nio.charset.Charset.forName("UTF-8"))));
        }
    }

    public static void debugException(String tag, String msg, Throwable tr) {
        if (sEnabled) Log.d(tag, msg, tr);
    }

    public static String getStackTraceString(Throwable tr) {
        // Returns the stack trace as text so it can be put into a message, as CrashHandler does.
        return Log.getStackTraceString(tr);
    }
}
