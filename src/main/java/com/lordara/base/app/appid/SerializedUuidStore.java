/*
 * Persists the id as a Java-serialized object named "uuid" through ObjectStoreUtils. A missing
 * object reads as an empty string, and a write counts as successful when the read-back is
 * non-empty.
 */
package com.lordara.base.app.appid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.ObjectStoreUtils;

import java.io.IOException;

/**
 * 序列化
 */
public class SerializedUuidStore implements IAppId.IReadWriteUuid {

    /**
     * 读取Java序列化保存的uuid
     * @param context
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @Override
    public String readUuid(@NonNull Context context) throws IOException, ClassNotFoundException {
        String uuid = "";
        if (ObjectStoreUtils.exists(context, "uuid")) {
            uuid = (String) ObjectStoreUtils.read(context, "uuid");
        }
        return uuid;
    }

    @Override
    public boolean writeUuid(
            @NonNull Context context,
            @Nullable String uuid
    ) throws IOException, ClassNotFoundException {
        // Read and write errors propagate as IOException or ClassNotFoundException. AppIdManager
        // catches them, skips this store when reading and logs it as failed when saving.
        ObjectStoreUtils.write(context, "uuid", uuid);
        String inner = readUuid(context);
        boolean success = !TextUtils.isEmpty(inner);
        return success;
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return "Java序列化";
    }
}
