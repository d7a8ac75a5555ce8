/*
 * Gathers device identity into one object: newInstance fills channel, mac, model, sn and uuid from
 * the device and the app, and leaves imei for the requester.
 */
package com.lordara.base.bean;

import android.content.Context;
import android.os.Build;

import com.lordara.base.app.AppIdManager;
import com.lordara.base.device.DeviceSnReader;
import com.lordara.base.utils.MetaDataUtils;
import com.lordara.base.utils.NetworkUtils;

/**
 * 盒子（设备）标识信息：随请求上报（参数 i），也用于生成设备 key
 */
public class BoxIDInfo {

    public String channel;
    public String mac;
    public String model;
    public String sn;
    public String uuid;
    /**
     * 由请求方填写
     */
    public String imei;

    public static BoxIDInfo newInstance(Context context) {
        BoxIDInfo info = new BoxIDInfo();
        // Build.MODEL is passed as the default for the LINKIN_CHANNEL meta-data lookup.
        info.channel = MetaDataUtils.getString(context, "LINKIN_CHANNEL", Build.MODEL);
        info.mac = NetworkUtils.getMac(context);
        info.model = Build.MODEL;
        info.sn = DeviceSnReader.getSnCode(context);
        info.uuid = AppIdManager.getUuid(context);
        return info;
    }
}
