/*
 * Reports usable space on the partition that holds a path. When the path does not exist yet, it
 * walks up to the nearest existing ancestor.
 */
package com.lordara.base.utils;

import java.io.File;

/**
 * 存储空间
 */
public class StorageUtils {

    /**
     * 路径所在分区的可用字节数（路径不存在时取最近的已存在上级目录）
     */
    public static long getAvailableBytes(String path) {
        File file = new File(path).getAbsoluteFile();
        while (file != null && !file.exists()) file = file.getParentFile();
        return file == null ? 0 : file.getUsableSpace();
    }

    public static boolean hasEnoughSpace(String path, long bytes) {
        // The comparison is strictly greater, so exactly the requested number of free bytes counts
        // as not enough.
        return getAvailableBytes(path) > bytes;
    }
}
