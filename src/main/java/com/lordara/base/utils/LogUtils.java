/*
 * Forwards to Logger at the verbose, debug, info and warn levels with the same tag and message.
 */
package com.lordara.base.utils;

import com.lordara.base.debug.logger.Logger;

/**
 * 日志（转给 Logger）
 */
public class LogUtils {

    public static void verbose(String tag, String msg) {
        Logger.verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }
}
