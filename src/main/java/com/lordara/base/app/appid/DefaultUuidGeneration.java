/*
 * Reads a chip id from a system property whose name depends on DeviceUtils.isYunos. When that is
 * empty, it falls back to a random UUID with the hyphens removed. It returns the MD5 of whichever
 * value was used, so the same chip id always gives the same app id.
 */
package com.lordara.base.app.appid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.DeviceUtils;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.Md5Utils;
import com.lordara.base.utils.SystemPropUtils;

import java.util.UUID;

/**
 * 默认的 uuid 生成方式：优先使用系统属性中的芯片id，没有时随机生成，最后取 MD5
 */
public class DefaultUuidGeneration implements IAppId.IUuidGeneration {

    @Override
    public String generateUuid(@NonNull Context context) {
        String chipId = SystemPropUtils.get(DeviceUtils.isYunos() ? "ro.aliyun.clouduuid" : "ro.mos.uuid");
        String uuid;
        if(TextUtils.isEmpty(chipId)){
            uuid = UUID.randomUUID().toString().replace("-", "");
        } else {
            uuid = chipId;
        }
        String md5ChipId  = Md5Utils.md5(uuid);

        LogUtils.info("AppId", "DefaultUuidGeneration chipId =  " + chipId
                + " , uuid =  " + uuid + " Md5( uuid ) = " + md5ChipId);
        return md5ChipId;
    }
}
