/*
 * Names and locates the downloaded apk. Both methods derive the same name, so a file saved under
 * getApkName is the one getDownloadedApk looks for.
 */
package com.lordara.base.version.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.lordara.base.version.bean.AppVInfo;
import com.zalnotix.base.download.Downloader;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.download.util.FileChecker;

import java.io.File;

/**
 * 升级包文件：保存在下载目录，名为 包名_版本号.apk
 */
public class ApkFileUtils {

    public static String getApkName(Context context, AppVInfo info) {
        // For example, package org.demo with versionCode 42 gives org.demo_42.apk.
        return context.getPackageName() + "_" + info.versionCode + ".apk";
    }

    /**
     * 已下载且校验通过的升级包，没有则返回 null
     */
    @Nullable
    public static File getDownloadedApk(Context context, AppVInfo info) {
        File apk = new File(DownloadUtils.resolveDir(context, Downloader.getDownloadDir()), getApkName(context, info));
        // A file that is present but fails the md5 and package check is treated as absent.
        if (apk.isFile() && FileChecker.verify(context, apk, info.md5, context.getPackageName(), false)) {
            return apk;
        }
        return null;
    }
}
