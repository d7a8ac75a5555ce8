/*
 * Collects device, app and network identifiers into one HashMap, filled once at construction and
 * never refreshed. The result serves as the default common parameters of a report. The second
 * constructor runs the first and then adds the hot-patch version, but only when that version is
 * non-empty.
 */
package com.zalnotix.base.reporter.bean;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lordara.base.bean.BoxIDInfo;
import com.lordara.base.device.DesktopIdReader;
import com.lordara.base.utils.AppUtils2;
import com.lordara.base.utils.DeviceUtils;
import com.lordara.base.utils.NetworkUtils;
import com.zalnotix.base.reporter.EventReporter2;

import java.io.Serializable;
import java.util.HashMap;

public class DefaultCommonData implements Serializable{
    public final HashMap<String, Object> data;
    public DefaultCommonData(Context context){
        data = new HashMap<>(16);
        data.put("model", DeviceUtils.getModel());
        data.put("device", DeviceUtils.getDevice());
        data.put("yunos", DeviceUtils.isYunos()? "是" : "否");
        data.put("sdk", Build.VERSION.RELEASE);
        String pkg = context.getPackageName();
        // Holds the numeric version code of this app's own package, stored as a string.
        data.put("version", String.valueOf(AppUtils2.getVersionCode(context, pkg)));
        data.put("pkg", pkg);
        data.put("channel", BoxIDInfo.newInstance(context).channel);
        // The reporter's channel is stored under the imei key only in the normal scenario and only
        // when it is non-empty; otherwise the key is absent.
        if (EventReporter2.getInstance().isNormalScenario() && !TextUtils.isEmpty(EventReporter2.getInstance().getChannel())) {
            data.put("imei", EventReporter2.getInstance().getChannel());
        }
        data.put("chipid", DeviceUtils.getChipId(context));
        data.put("vendorid", DeviceUtils.getVendorId(context));
        data.put("mac", NetworkUtils.getMac(context));
        data.put("wifimac", NetworkUtils.getWifiMac(context));
        data.put("固件版本号", DeviceUtils.getFirmwareVersion());
        data.put("小包版本号", DeviceUtils.getPackageVersion());
        data.put("desktopid", DesktopIdReader.getDesktopId(context));
    }

    public DefaultCommonData(Context context, String hotPatchVersion){
        this(context);
        //热补版本号 可能为空
        if (!TextUtils.isEmpty(hotPatchVersion)) {
            data.put("hotpatch_version", hotPatchVersion);
        }
    }
}
