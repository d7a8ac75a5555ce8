/*
 * Reads the ro.mos.host system property and logs it at info level whenever it differs from the
 * last value seen, keeping that value in a static field.
 */
package com.lordara.base.host.check_mos_host;

import android.app.Activity;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.SystemPropUtils;

/**
 * 固件域名（系统属性 ro.mos.host）检测：启动时（activity 为 null）及每个页面 onStart 时调用，
 * 域名变化时输出日志
 */
public class CheckMosHostAty {

    private static final String TAG = "CheckMosHost";

    /**
     * Null before the first call, so the first check always logs.
     */
    private static String sMosHost;

    /**
     * synchronized so that concurrent calls compare and update sMosHost as one step.
     */
    public static synchronized void checkHost(Activity activity) {
        String mosHost = SystemPropUtils.get("ro.mos.host");
        // equals is called on the value just read, so SystemPropUtils.get must not return null
        // here.
        if (!mosHost.equals(sMosHost)) {
            sMosHost = mosHost;
            Logger.info(TAG, "ro.mos.host = " + mosHost + (activity == null ? "" : " , activity = " + activity.getLocalClassName()));
        }
    }
}
