/*
 * Wraps a store so that a write is skipped when the store already holds the same value. writeUuid
 * reads first and returns true on a match; on a mismatch (including a null or empty cache) it
 * delegates the write. Reads and the report name pass straight through. If the read inside
 * writeUuid throws, the exception propagates and no write happens.
 */
package com.lordara.base.app.appid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.LogUtils;

import java.io.IOException;

/**
 * Desc：写入前先比较已缓存uuid的读写器
 */
public class CheckingUuidReadWriter implements IAppId.IReadWriteUuid {

    private IAppId.IReadWriteUuid delegate;

    public CheckingUuidReadWriter(IAppId.IReadWriteUuid delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return delegate.getReportNameOfReadWriteUuid();
    }

    @Override
    public String readUuid(@NonNull Context context) throws IOException, ClassNotFoundException {
        return delegate.readUuid(context);
    }

    @Override
    public boolean writeUuid(@NonNull Context context, @Nullable String uuid) throws IOException, ClassNotFoundException {
        String cache = readUuid(context);
        if (TextUtils.equals(cache,uuid)) {
            LogUtils.info("AppId", "缓存方式：" + getReportNameOfReadWriteUuid() + ", 缓存的uuid与当前uuid一样，无需更新缓存");
            return true;
        } else {
            LogUtils.warn("AppId", "缓存方式：" + getReportNameOfReadWriteUuid() + ", 缓存的uuid与当前uuid不一样，需要更新缓存");
            return delegate.writeUuid(context, uuid);
        }
    }
}
