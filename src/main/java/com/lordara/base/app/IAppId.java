/*
 * Contract for the device uuid: getUUID returns it, while storage backends are added through
 * addReadWriteUuid and a generator and reporter are set through the setters. The nullable
 * parameters allow each of these to be cleared.
 */
package com.lordara.base.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

/**
 * 设备uuid：获取，以及uuid的读写（缓存方式）、生成、上报
 */
public interface IAppId {

    String getUUID(@NonNull Context context);

    void addReadWriteUuid(@Nullable IReadWriteUuid store);

    void setUuidGeneration(@Nullable IUuidGeneration generation);

    void setUuidReporter(@Nullable IUuidReporter reporter);

    /**
     * uuid的一种缓存方式
     */
    interface IReadWriteUuid {

        /**
         * Reading and writing may throw I/O or class-loading errors, so callers must handle
         * failures for each store.
         */
        String readUuid(@NonNull Context context) throws IOException, ClassNotFoundException;

        boolean writeUuid(@NonNull Context context, @Nullable String uuid) throws IOException, ClassNotFoundException;

        /**
         * 上报用的缓存方式名称
         */
        String getReportNameOfReadWriteUuid();
    }

    /**
     * uuid生成
     */
    interface IUuidGeneration {

        String generateUuid(@NonNull Context context);
    }

    /**
     * uuid上报：from 为读到uuid的缓存方式名称
     */
    interface IUuidReporter {

        void reportReadUuid(String from);
    }
}
