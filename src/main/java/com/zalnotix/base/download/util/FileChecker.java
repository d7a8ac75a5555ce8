/*
 * Static checks on a downloaded file: md5 comparison, package name read from the archive, free
 * space, exact length, and verify(), which combines the first two with md5 taking precedence.
 */
package com.zalnotix.base.download.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.lordara.base.utils.Md5Utils;
import com.lordara.base.utils.StorageUtils;

import java.io.File;

/**
 * 下载文件的校验
 */
public class FileChecker {

    public static boolean checkMd5(File file, String md5) {
        // A null md5 always fails; the comparison ignores case, so uppercase and lowercase hex
        // both match.
        return md5 != null && md5.equalsIgnoreCase(Md5Utils.getFileMd5(file.getAbsolutePath()));
    }

    public static boolean checkPackageName(Context context, File file, String packageName) {
        // getPackageArchiveInfo reads the file as an APK; a non-APK or unreadable file gives null
        // and fails the check.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info != null && TextUtils.equals(packageName, info.packageName);
    }

    public static boolean hasEnoughSpace(String dir, long size) {
        return StorageUtils.hasEnoughSpace(dir, size);
    }

    public static boolean checkSize(File file, long size) {
        // Requires an exact byte count, so a larger file fails as well as a shorter one.
        return file.length() == size;
    }

    /**
     * 有 md5 时校验 md5，否则有包名时校验包名；两者都没有时返回 passWithoutCheck
     */
    public static boolean verify(Context context, File file, String md5, String packageName, boolean passWithoutCheck) {
        // Example: with both md5 and package name given, only the md5 is checked and the package
        // name is ignored.
        if (!TextUtils.isEmpty(md5)) {
            return checkMd5(file, md5);
        }
        if (!TextUtils.isEmpty(packageName)) {
            return checkPackageName(context, file, packageName);
        }
        return passWithoutCheck;
    }
}
