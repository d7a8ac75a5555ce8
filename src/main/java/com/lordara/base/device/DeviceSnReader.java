/*
 * Returns the device serial number. It tries a preset value first, then a cached one, then a
 * content-provider query whose authority depends on an OS name read from a system property once,
 * when the class loads. A non-empty query result is stored in a static field, so later calls skip
 * the provider. An empty result is not stored, so the query runs again on the next call.
 */
package com.lordara.base.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lordara.base.utils.AppUtils2;
import com.lordara.base.utils.StringUtils;
import com.lordara.base.utils.SystemPropUtils;

/**
 * 获取设备SN码
 */
public class DeviceSnReader {
    /**
     * Assigned only after a query returns a non-empty value, and stays null while queries come
     * back empty.
     */
    private static String cachedSn;
    /**
     * When non-null, it is returned before any cache check or query.
     */
    private static String presetSn;
    /**
     * When non-null, that package must be installed or getSnCode returns an empty string without
     * querying.
     */
    private static String requiredPackage;
    /**
     * When non-null, it replaces the authority chosen from osName.
     */
    private static String providerAuthority;
    private static String osName;



    static {
        // osName selects the provider authority. An empty property falls back to a default name,
        // which leads to the com.lordara authority.
        osName = SystemPropUtils.get("ro.linkin.os", "");
        if (StringUtils.isEmpty(osName)) {
            osName = "yunos";
        }
    }

    public static String getSnCode(Context context) {
        if (presetSn != null) {
            return presetSn;
        }
        if (cachedSn != null) {
            return cachedSn;
        }
        if (requiredPackage != null && !AppUtils2.isPackageInstalled(context, requiredPackage)) {
            return "";
        }

        String authority = providerAuthority;
        if (authority == null) {
            // Only the exact name livetv selects the livetv provider; every other value uses the
            // com.lordara one.
            if ("livetv".equals(osName)) {
                authority = "com.livetv.provider.SnContentProvider";
            } else {
                authority = "com.lordara.provider.SnContentProvider";
            }
        }

        String sn = querySnCode(context, authority);
        if (!TextUtils.isEmpty(sn)) {
            cachedSn = sn;
        }
        return sn;
    }


    private static String querySnCode(Context context, String providerAuthority) {
        try {
            Uri uri = Uri.parse("content://" + providerAuthority + "/sn");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String cache = cursor.getString(cursor.getColumnIndex("_sncode"));
                        if (!StringUtils.isEmpty(cache)) {
                            return cache;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
