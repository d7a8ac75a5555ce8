/*
 * Checks whether any CharSequence is empty; null and zero length both count as empty.
 */
package com.lordara.base.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
