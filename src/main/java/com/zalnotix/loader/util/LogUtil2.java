/*
 * Sends debug and error lines to Android's Log under one fixed tag, prefixing each message with
 * the caller's label in brackets. Output is dropped until setEnabled(true) is called, since
 * enabled starts false.
 */
package com.zalnotix.loader.util;

import android.util.Log;

public class LogUtil2 {

    private static final String TAG = "VC_LOADER";

    private static boolean enabled;

    public static void debug(String label, String content) {
        //未开启时不输出
        if (!enabled) return;
        Log.d(TAG, "[" + label + "]: " + content);
    }

    public static void error(String label, String content) {
        //未开启时不输出
        if (!enabled) return;
        Log.e(TAG, "[" + label + "]: " + content);
    }

    public static void errorWithCause(String label, String content, Throwable throwable) {
        //未开启时不输出
        if (!enabled) return;
        Log.e(TAG, "[" + label + "]: " + content, throwable);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

}
