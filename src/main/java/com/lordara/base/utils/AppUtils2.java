/*
 * Reads version data for this or another package through PackageManager. A missing package or null
 * input becomes 0, "" or false instead of an exception. It also offers two UI actions: opening the
 * system installer for an APK file and showing a toast from any thread. Every lookup goes through
 * the private getPackageInfo, the only place NameNotFoundException is caught.
 */
package com.lordara.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

/**
 * 应用信息工具
 */
public class AppUtils2 {

    public static int getVersionCode(Context context) {
        return context == null ? 0 : getVersionCode(context, context.getPackageName());
    }

    /**
     * @return 指定包的版本号，未安装时为 0
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = context == null ? null : getPackageInfo(context, context.getPackageName());
        // A missing package and a package without a versionName both yield the empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * 调试包：包名以 .debug 结尾
     */
    public static boolean isDebugPackage(Context context) {
        return context != null && context.getPackageName().endsWith(".debug");
    }

    /**
     * 调起系统安装界面安装 apk
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // Set here unconditionally; ActivityUtils would add it anyway for non-Activity contexts.
        // Its boolean result is dropped, so a failed launch is silent here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * 显示 Toast，可在任意线程调用
     */
    public static void showToast(final Context context, final String message) {
        // Posting to a Handler on the main looper lets callers on worker threads show a Toast. The
        // toast appears later, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The application context ties the toast to the application rather than to the
                // caller's component.
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || packageName == null) return null;
        try {
            // Flags 0 requests only the basic package info, which is all that versionCode and
            // versionName need.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
