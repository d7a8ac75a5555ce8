/*
 * Reads and writes Android system properties by calling android.os.SystemProperties through
 * reflection. Any failure maps to the default value or false.
 */
package com.lordara.base.utils;

import java.lang.reflect.Method;

/**
 * 系统属性（android.os.SystemProperties）
 */
public class SystemPropUtils {

    public static String get(String key) {
        return get(key, "");
    }

    /**
     * @return 属性值，未设置（空）或读取失败时为 defValue
     */
    public static String get(String key, String defValue) {
        try {
            // The class and method are looked up by name on every call; nothing is cached.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            // get is a static method, so invoke receives null as its target.
            String value = (String) get.invoke(null, key);
            // An unset property reads back as "", which is treated as missing and replaced by
            // defValue.
            return value == null || value.isEmpty() ? defValue : value;
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * @return 是否写入成功（需要系统权限）
     */
    public static boolean set(String key, String value) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // An exception thrown by set reaches the catch wrapped in InvocationTargetException
            // and yields false.
            cls.getMethod("set", String.class, String.class).invoke(null, key, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
