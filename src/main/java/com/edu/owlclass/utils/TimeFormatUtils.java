/*
 * Formats second-based timestamps as date strings in the default time zone, and durations as clock
 * strings whose fields strTimeFormat pads to two digits.
 */
package com.edu.owlclass.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式转换方法类
 */

public class TimeFormatUtils {

    /**
     * 时间戳转字符串
     * @param timeStamp 时间戳(单位为秒)
     * @return 字符串
     */
    public static String formatDate(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds are multiplied by 1000 because Date expects milliseconds.
        Date date = new Date(timeStamp * 1000);
        return simpleDateFormat.format(date);
    }

    /**
     * 时间戳转字符串
     * @param timeStamp 时间戳(单位为秒)
     * @return 字符串
     */
    public static String formatDateTime(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeStamp * 1000);
        return simpleDateFormat.format(date);
    }

    /**
     * 秒数转时长字符串（mm:ss 或 HH:mm:ss）
     */
    public static String formatDuration(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        } else {
            int minute = seconds / 60;
            // Under an hour the result is mm:ss, for example 125 seconds gives 2 minutes and 5
            // seconds, "02:05".
            if (minute < 60) {
                int second = seconds % 60;
                return strTimeFormat(minute) + ":" + strTimeFormat(second);
            } else {
                int hour = minute / 60;
                // Durations beyond 99 hours are capped so the hour field stays at two digits.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // For example 3725 seconds gives 62 minutes, so hour 1 and minute 2, leaving 3725
                // - 3600 - 120 = 5 seconds, "01:02:05".
                int second = seconds - hour * 3600 - minute * 60;
                return strTimeFormat(hour) + ":" + strTimeFormat(minute) + ":" + strTimeFormat(second);
            }
        }
    }

    private static String strTimeFormat(int time) {
        // Values of 10 or more, and negative values, are returned without padding.
        if (time < 0 || time >= 10) {
            return time + "";
        } else {
            return "0" + Integer.toString(time);
        }
    }
}
