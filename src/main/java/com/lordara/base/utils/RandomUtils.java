/*
 * Builds random strings by drawing each character uniformly and independently from the 62 digits
 * and ASCII letters in CHARS, using one shared java.util.Random.
 */
package com.lordara.base.utils;

import java.util.Random;

/**
 * 随机字符串（数字与字母）
 */
public class RandomUtils {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final Random RANDOM = new Random();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields 0..61, always a valid index. A length of 0 returns "".
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
