/*
 * Captures the running app's package name and version code once, at construction, for the check
 * request.
 */
package com.lordara.base.version.bean;

import android.content.Context;

import com.lordara.base.utils.AppUtils2;

/**
 * 升级检测的请求参数：当前应用的包名与版本号
 */
public class AppInfo {
    public String packageName;
    public int versionCode;

    public AppInfo(Context context) {
        packageName = context.getPackageName();
        versionCode = AppUtils2.getVersionCode(context);
    }
}
