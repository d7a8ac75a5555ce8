/*
 * Keeps the id in uuid.txt under the app's files directory. readUuid returns an empty string when
 * the file does not exist.
 */
package com.lordara.base.app.appid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.FileUtils;

import java.io.File;

/**
 * 以文件的方式缓存uuid，文件位于每个app自己的files目录
 */
public class FileUuidStore implements IAppId.IReadWriteUuid {

    /**
     * 读取uuid
     */
    @Override
    public String readUuid(@NonNull Context context) {
        String uuid = "";
        String path = context.getFilesDir() + File.separator + "uuid.txt";
        if (FileUtils.exists(path)) {
            uuid = FileUtils.readFromFilesDir("uuid.txt", context);
        }
        return uuid;
    }

    /**
     * 文件的方式缓存uuid
     *
     * @param context
     * @param uuid
     * @return
     */
    @Override
    public boolean writeUuid(@NonNull Context context, @Nullable String uuid) {
        // Success means only that reading the file back gives non-empty content. It is not
        // compared with the value just written.
        FileUtils.writeToFilesDir("uuid.txt", uuid, context);
        String inner = readUuid(context);
        boolean success = !TextUtils.isEmpty(inner);
        return success;
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return "文件";
    }
}
