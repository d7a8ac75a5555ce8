/*
 * Request body filled entirely by its constructor. appId is copied from PushConfig.appId, which is
 * 0 until set, and uuid comes from AppIdManager.
 */
package com.zalnotix.base.push.bean;

import android.content.Context;

import com.lordara.base.app.AppIdManager;
import com.zalnotix.base.push.core.config.PushConfig;

/**
 * 请求离线消息 (cmd 6)：本设备在断开期间未收到的消息
 */
public class PushOfflineDataRep {

    public int appId;
    public String uuid;

    public PushOfflineDataRep(Context context) {
        appId = PushConfig.appId;
        uuid = AppIdManager.getUuid(context);
    }
}
