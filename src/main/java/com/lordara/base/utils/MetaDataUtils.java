/*
 * Reads application meta-data from the manifest through PackageManager with GET_META_DATA. Values
 * are converted to String or Integer. A missing key, bundle or package falls back to the caller's
 * default.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class MetaDataUtils {

    public static String getString(Context context, String key, String defValue) {
        Object value = get(context, key);
        // Any non-null value becomes text through String.valueOf, so an integer 5 gives "5" and a
        // boolean gives "true".
        return value == null ? defValue : String.valueOf(value);
    }

    /**
     * 整数值；不存在或不是整数时返回 defValue
     */
    public static Integer getMetaData(Context context, String key, int defValue) {
        Object value = get(context, key);
        if (value instanceof Integer) return (Integer) value;
        if (value != null) {
            try {
                // A non-Integer value gets one parse attempt on its trimmed text. The string " 42"
                // gives 42, while a float 3.5 becomes "3.5", which fails to parse and falls back
                // to defValue.
                return Integer.valueOf(String.valueOf(value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    private static Object get(Context context, String key) {
        if (context == null || key == null) return null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the typed value the manifest entry produced, or null for a
            // missing key.
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
