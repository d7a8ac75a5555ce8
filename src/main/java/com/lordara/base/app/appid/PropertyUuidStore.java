/*
 * Keeps the id in a system property whose name is derived from the package name. The key is
 * computed once and cached in a volatile field. Reads go through SystemPropUtils.get; writes set
 * the linkin.setprop property to "key,uuid" rather than writing the key itself.
 */
package com.lordara.base.app.appid;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.Md5Utils;
import com.lordara.base.utils.SystemPropUtils;

/**
 * 以系统属性的方式缓存uuid
 * <p>
 * APP 信息根据 包名 来根据生成 Key值
 */
public class PropertyUuidStore implements IAppId.IReadWriteUuid {

    private volatile String cachedKey;

    /**
     * APP 信息根据 包名 来根据生成 Key值
     * @param context
     * @return
     */
    private String getPropertyKey(Context context) {
        if(TextUtils.isEmpty(cachedKey)){
            String pkg = context.getPackageName();
            String md5Code = Md5Utils.md5(pkg);

            LogUtils.info("AppId", "start to generate the property of uuid key...");
            LogUtils.info("AppId", "pkg = " + pkg + " , md5(32) = " + md5Code);

            // Characters 8 to 23 of the MD5 give 16 characters, so the key is "sys." plus 16 plus
            // ".uuid", 25 characters in all.
            String properties = md5Code.substring(8, 24);
            LogUtils.info("AppId", "md5(16) = " + properties);

            cachedKey = "sys." + properties + ".uuid";
            LogUtils.info("AppId", "succeed to generate the property of uuid key = "
                    + cachedKey + " , length = " + cachedKey.length() + "...");
        }

        return cachedKey;
    }

    @Override
    public String readUuid(@NonNull Context context) {
        return SystemPropUtils.get(getPropertyKey(context));
    }

    @Override
    public boolean writeUuid(@NonNull Context context, @Nullable String uuid) {
        // The write goes through another property, so the code waits 500 ms before reading back.
        // Success means any non-empty value is now present. The cached key is then cleared, so the
        // next call rebuilds it.
        SystemPropUtils.set("linkin.setprop", getPropertyKey(context) + "," + uuid);
        SystemClock.sleep(500);
        boolean success = !TextUtils.isEmpty(readUuid(context));
        //重置存储的key
        cachedKey = null;
        return success;
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return "属性私有区";
    }
}
