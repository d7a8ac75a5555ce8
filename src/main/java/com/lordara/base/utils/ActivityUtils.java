/*
 * Starts an activity from any Context. A missing target becomes a false result plus an error log
 * rather than an exception.
 */
package com.lordara.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.lordara.base.debug.logger.Logger;

/**
 * Activity 工具
 */
public class ActivityUtils {

    /**
     * 启动 Activity；context 不是 Activity 时加 FLAG_ACTIVITY_NEW_TASK
     *
     * @return 是否启动成功
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) return false;
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
        // The flag is added to the caller's own Intent object, so the caller sees the change.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.error("ActivityUtils", "no activity for " + intent);
            return false;
        }
    }
}
