package com.lordara.base.app;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * app id 管理器。用于获取设备的uuid，以及设置uuid的读写、生成、上报回调
 *
 * @see IAppId
 * @see IAppId.IUuidGeneration
 */

public class AppIdManager {

    // 获取设备的通用唯一标识
    private static IAppId appId = new com.lordara.base.app.appid.AppIdManager();

    /**
     * 获取设备的通用唯一标识
     *
     * @param context context
     * @return uuid
     */
    public synchronized static String getUuid(@NonNull Context context) {
        // Synchronized on the class, so concurrent callers such as the init IO task never run
        // getUUID at the same time.
        return appId.getUUID(context);
    }

    /**
     * @param uuid 获取或上报uuid的回调
     * @see IAppId.IReadWriteUuid
     */
    public static void addReadWriteUuid(IAppId.IReadWriteUuid uuid){
        appId.addReadWriteUuid(uuid);
    }

    /**
     * @param uuidGeneration uuid生成回调
     * @see IAppId.IUuidGeneration
     */
    public static void setUuidGeneration(IAppId.IUuidGeneration uuidGeneration) {
        appId.setUuidGeneration(uuidGeneration);
    }

    /**
     * 修改上报的uuid
     * @param uuidReporter uuid上报回调
     * @see IAppId.IUuidReporter
     */
    public static void setUuidReporter(IAppId.IUuidReporter uuidReporter) {
        appId.setUuidReporter(uuidReporter);
    }

}
