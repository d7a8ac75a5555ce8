/*
 * Forwards debug, error and verbose messages to Android Log under one shared tag, with the
 * caller's tag in brackets ahead of the message, and only while Logger.isEnabled() is true.
 */
package com.zalnotix.vc.util;

import android.util.Log;

import com.lordara.base.debug.logger.Logger;

public class LogUtil {
    private static final String TAG = "VC_PROJECT";

    public static void d(String tag, String message) {
        if (Logger.isEnabled()) {
            // For example, d("Net", "ok") logs "[Net]: ok" under VC_PROJECT; the message is not
            // built when logging is off.
            Log.d(TAG, "[" + tag + "]: " + message);
        }
    }

    public static void e(String tag, String message) {
        if (Logger.isEnabled()) {
            Log.e(TAG, "[" + tag + "]: " + message);
        }
    }

    public static void v(String tag, String message) {
        if (Logger.isEnabled()) {
            Log.v(TAG, "[" + tag + "]: " + message);
        }
    }

    public static void d(String tag, String message, Throwable e) {
        if (Logger.isEnabled()) {
            Log.d(TAG, "[" + tag + "]: " + message, e);
        }
    }

    public static void e(String tag, String message, Throwable e) {
        if (Logger.isEnabled()) {
            Log.e(TAG, "[" + tag + "]: " + message, e);
        }
    }
}
