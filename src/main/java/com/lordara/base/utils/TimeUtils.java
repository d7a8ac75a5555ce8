/*
 * Formats epoch milliseconds with any pattern. A new SimpleDateFormat is created per call, so no
 * formatter is shared between threads. An invalid pattern makes the constructor throw
 * IllegalArgumentException.
 */
package com.lordara.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
