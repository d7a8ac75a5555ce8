/*
 * Formats epoch milliseconds as dates, using either a shared SimpleDateFormat or one the caller
 * supplies.
 */
package com.lordara.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static String format(long timeMillis, SimpleDateFormat format) {
        // SimpleDateFormat keeps mutable state and is not thread-safe. Locking on the format
        // object lets threads share DEFAULT_DATE_FORMAT.
        synchronized (format) {
            return format.format(new Date(timeMillis));
        }
    }
}
