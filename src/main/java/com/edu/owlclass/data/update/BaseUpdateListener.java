/*
 * Reacts to app version info by recording whether a newer version exists and by showing an upgrade
 * dialog. setAppVInfo stores an "UpdateApp" flag in SharedPrefs. showHint posts an UpdateAppEvent
 * and then opens the dialog on the current global activity, with the release notes joined into
 * text and a forced-update flag.
 */
package com.edu.owlclass.data.update;

import android.app.Activity;

import com.edu.owlclass.MainApplicationLike;
import com.edu.owlclass.business.player.PlayerActivity;
import com.edu.owlclass.data.bean.UpdateAppEvent;
import com.edu.owlclass.utils.SharedPrefs;
import com.edu.owlclass.utils.UpgradeDialogUtils;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils2;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.hint.HintUpdateListener;

import de.greenrobot.event.EventBus;

import java.io.File;

public class BaseUpdateListener extends HintUpdateListener {

    private static final String TAG = "BaseUpdateListener";

    public BaseUpdateListener(Activity callerActivity) {
        super(callerActivity);
    }

    public BaseUpdateListener(Activity callerActivity, AppVInfo appVInfo) {
        super(callerActivity, appVInfo);
    }

    private void doLog(String msg) {
        Logger.debug(TAG, msg);
    }

    @Override
    public void setAppVInfo(AppVInfo info) {
        super.setAppVInfo(info);
        // The flag is true only when the installed version code is below the offered one. For
        // example, installed 120 and offered 125 gives true, while installed 125 and offered 125
        // gives false.
        boolean isCanUpdateApp = (AppUtils2.getVersionCode(mApplicationContext) < info.versionCode);
        SharedPrefs.getInstance().putBoolean("UpdateApp", isCanUpdateApp);
        if (Logger.isDebug()) {
            doLog("versionCode < info.versionCode = " + isCanUpdateApp);
        }
    }


    /**
     * 展现更新提示
     *
     * @param callerActivity 更新检测的上下文Activity
     * @param info           应用的发布信息
     */
    @Override
    public void showHint(Activity callerActivity, AppVInfo info, boolean canCheckUp, File zipFile) {
        if (Logger.isDebug()) {
            doLog("showHint !");
        }
        // The dialog goes to the app's current global activity, not to callerActivity.
        Activity activity = MainApplicationLike.getGlobalActivity();
        // The hint is dropped, with no later retry here, when there is no activity, when it is
        // finishing or destroyed, or when the player screen is in front.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && !(activity instanceof PlayerActivity)) {
            UpdateAppEvent updateAppEvent = new UpdateAppEvent();
            EventBus.getDefault().post(updateAppEvent);

            if (Logger.isDebug()) {
                doLog("info.desc.length = " + info.desc.length);
            }

            // Joins the release-note lines with newlines and adds no trailing one, so ["a","b"]
            // becomes "a\nb". A null desc array throws a NullPointerException at this point or at
            // the debug log above.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < info.desc.length; i++) {
                builder.append(info.desc[i]);
                if (i != info.desc.length - 1) {
                    builder.append("\n");
                }
            }

            // The update is forced when the installed version code is below minForceUpdateVersion.
            // For example, installed 100 with a minimum of 110 forces it, and installed 110 does
            // not.
            boolean isForceUpdate = false;
            if (AppUtils2.getVersionCode(mApplicationContext) < info.minForceUpdateVersion) {
                isForceUpdate = true;
            }
            UpgradeDialogUtils.showUpgradeDialog(activity,info.versionName,builder.toString(),isForceUpdate,zipFile);
        }
    }
}
