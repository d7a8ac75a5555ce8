/*
 * Returns one constant string, unchanged on every call.
 */
package com.lordara.base.utils;

/**
 * 内置密钥（StringCipher 按 flag 由此得出密钥，AesCipher 直接使用）
 */
public class KeyProvider {

    private static final String KEY = "lordara.base.key";

    public static String getKey() {
        return KEY;
    }
}
