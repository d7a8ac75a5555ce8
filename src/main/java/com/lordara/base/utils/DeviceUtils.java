/*
 * Reports device identity from android.os.Build fields and from system properties read through
 * SystemPropUtils. An unset property comes back as the empty string.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * YunOS（阿里云）系统
     */
    public static boolean isYunos() {
        // Any non-empty ro.yunos.version counts as YunOS.
        return !TextUtils.isEmpty(SystemPropUtils.get("ro.yunos.version"));
    }

    /**
     * 芯片 id：阿里云设备为 ro.aliyun.clouduuid，其余为 ro.mos.uuid
     */
    public static String getChipId(Context context) {
        // The property key is chosen on every call by asking isYunos first. The result is "" when
        // the chosen property is unset.
        return SystemPropUtils.get(isYunos() ? "ro.aliyun.clouduuid" : "ro.mos.uuid");
    }

    public static String getVendorId(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getFirmwareVersion() {
        return Build.DISPLAY;
    }

    /**
     * 小包版本号（ro.linkin.version）
     */
    public static String getPackageVersion() {
        // Returns "" when the property is unset.
        return SystemPropUtils.get("ro.linkin.version");
    }
}
