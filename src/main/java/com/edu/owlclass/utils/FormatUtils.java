/*
 * Formats values for display: Base64 text, counts shortened to units of ten thousand (万), and
 * Unix-second timestamps whose pattern depends on their age. All methods are static and keep no
 * state.
 */
package com.edu.owlclass.utils;

import android.util.Base64;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {
    public static String decodeBase64(String src) {
        try {
            // 字节数组
            byte[] bt = Base64.decode(src.getBytes("utf-32"), Base64.DEFAULT);
            // 转换成字符串
            return new String(bt, "utf-32");

        } catch (Exception e) {
            // Any exception returns the input exactly as given.
            return src;
        }
    }

    public static String formatCountWan(int num) {
        String count = num + "";
        if (num >= 10000) {
            BigDecimal totalBigDecimal = new BigDecimal(num);
            BigDecimal divide = totalBigDecimal.divide(new BigDecimal(10000));
            // Rounds down to one decimal. For example, 12345 / 10000 = 1.2345, which becomes
            // "1.2万". Values below 10000 are returned as plain digits.
            float scale = divide.setScale(1, RoundingMode.FLOOR).floatValue();
            count = String.format("%.1f万", scale);
        }
        return count;
    }

    public static String formatTimestamp(long ts) {
        // The argument is in seconds and is scaled to milliseconds for Date.
        long timestamp = ts * 1000L;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        calendar.add(Calendar.YEAR, -1);
        Date lastYear = calendar.getTime();
        Date date = new Date(timestamp);
        // A time older than one year before now shows year-month-day; anything newer shows
        // month-day and hour:minute.
        if (lastYear.after(date)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(timestamp);
        } else {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(timestamp);
        }
    }

    public static String formatCount(int num) {
        String count = num + "";
        // Values from 10001 to 98999 show one floored decimal in 万 (45678 gives "4.5万"). 99000 and
        // above is capped at "9.9+万". 10000 itself stays "10000".
        if (num > 10000 && num < 99000) {
            BigDecimal totalBigDecimal = new BigDecimal(num);
            BigDecimal divide = totalBigDecimal.divide(new BigDecimal(10000));
            float scale = divide.setScale(1, RoundingMode.FLOOR).floatValue();
            count = String.format("%.1f万", scale);
        } else if (num >= 99000) {
            count = "9.9+万";
        }
        return count;
    }
}
