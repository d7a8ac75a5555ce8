/*
 * Resolves and creates a named app directory, choosing the storage by free space.
 */
package com.lordara.base.version.path;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件目录
 */
public class PathUtils {

    /**
     * data 下名为 name 的目录（以分隔符结尾）；data 的可用空间小于 minFreeBytes 且有 sd 卡时用 sd 卡下的
     */
    public static String getDirPath(Context context, String name, long minFreeBytes) {
        File dir = new File(context.getFilesDir(), name);
        // A minFreeBytes of 0 or less never falls back. For example, 50 MB required with 20 MB
        // usable picks the external directory when one exists.
        if (minFreeBytes > 0 && context.getFilesDir().getUsableSpace() < minFreeBytes) {
            File sdDir = context.getExternalFilesDir(name);
            if (sdDir != null) {
                dir = sdDir;
            }
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
