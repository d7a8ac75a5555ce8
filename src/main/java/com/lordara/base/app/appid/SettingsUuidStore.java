/*
 * Keeps the id in the system Settings table under the package name plus ".appId", so each app has
 * its own entry. A write counts as successful when the value read back afterwards is non-empty.
 */
package com.lordara.base.app.appid;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.app.IAppId;

/**
 * 以系统 Settings 的方式缓存uuid
 */
public class SettingsUuidStore implements IAppId.IReadWriteUuid {
    /**
     * KEY值，包名+".appId"，避免存在冲突
     * @param context
     * @return
     */
    private String getSettingKey(Context context) {
        return context.getPackageName() + ".appId";
    }

    @Override
    public String readUuid(@NonNull Context context) {
        return Settings.System.getString(context.getContentResolver(), getSettingKey(context));
    }

    @Override
    public boolean writeUuid(@NonNull Context context, @Nullable String uuid) {
        // Any exception from putString reaches the save loop in AppIdManager, which logs this
        // store as failed and moves on.
        Settings.System.putString(context.getContentResolver(), getSettingKey(context),uuid);
        boolean success = !TextUtils.isEmpty(readUuid(context));
        return success;
    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return "SettingGlobals";
    }
}
