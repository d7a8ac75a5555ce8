/*
 * Keeps the id under the key "id" in the "app" prefs file, opened with MODE_MULTI_PROCESS. Write
 * success is whatever putString returns; there is no read-back.
 */
package com.lordara.base.app.appid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lordara.base.app.IAppId;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.prefs.SharedPrefsWrapper;

/**
 * SharedPrefs 缓存方式
 */
public class SharedPrefsUuidStore implements IAppId.IReadWriteUuid {

    private static SharedPrefsWrapper getPrefs(Context context){
       return AppUtils.getSpManager(context).getSharedPrefs(context,
                "app",Context.MODE_MULTI_PROCESS, false);
    }

    @Override
    public String readUuid(@NonNull Context context) {
        String uuid = getPrefs(context).getString("id");
        return uuid ;
    }

    @Override
    public boolean writeUuid(@NonNull Context context, @Nullable String uuid) {
        boolean success = getPrefs(context).putString("id", uuid);
        return success;    }

    @Override
    public String getReportNameOfReadWriteUuid() {
        return "SharePreferences";
    }
}
