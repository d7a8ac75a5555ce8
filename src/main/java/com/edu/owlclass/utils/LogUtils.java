/*
 * Prefixes each message with its tag as "[tag]: msg" and sends it to the shared Logger under one
 * fixed category, at info, warning or error level.
 */
package com.edu.owlclass.utils;

import com.lordara.base.debug.logger.Logger;

/**
 * @Description 日志打印工具类
 */
public class LogUtils {

    public static void logInfo(String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        // Example: tag "Md5Util" and message "x" give "[Md5Util]: x".
        sb.append("[").append(tag).append("]")
                .append(": ").append(msg);

        Logger.info("edu.owlclass", sb.toString());
    }

    public static void logWarning(String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(tag).append("]")
                .append(": ").append(msg);

        Logger.warn("edu.owlclass", sb.toString());
    }

    public static void logError(String tag, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(tag).append("]")
                .append(": ").append(msg);

        Logger.error("edu.owlclass", sb.toString());
    }
}
