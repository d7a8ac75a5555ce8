/*
 * Shows an upgrade prompt for a downloaded package and reports exposure, cancel and confirm
 * events. Confirm installs the given file. When the upgrade is forced, the dialog stays open after
 * confirm, cannot be cancelled, and swallows every key except center and enter.
 */
package com.edu.owlclass.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.edu.owlclass.R;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.view.EduBlurDialog;
import com.lordara.base.utils.AppUtils2;

import java.io.File;

public class UpgradeDialogUtils {
    public static void showUpgradeDialog(final Activity activity, final String version, String curVer, final boolean forced, final File file) {
        Resources resources = activity.getResources();
        EduBlurDialog dialog = new EduBlurDialog(activity, "检测到新版本" + version + "，是否升级?",
                curVer,
                resources.getString(R.string.text_replace), resources.getString(R.string.text_cancel), new EduBlurDialog.BlurDialogListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventReporter2.reportCancelUpgrade(version);
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog) {
                // A forced upgrade keeps the dialog showing while installation starts.
                if (!forced) {
                    dialog.dismiss();
                }
                EventReporter2.reportUpgradeConfirm(version);
                // 执行升级
                AppUtils2.installApk(activity, file.getPath());
            }
        });
        if (forced) {
            // 强制升级时只放行确认键
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the key, so back and all other keys do nothing;
                    // center and enter fall through to the dialog's own handling.
                    return keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER;
                }
            });
        }
        dialog.setCancelEnabled(!forced);
        dialog.show();
        // 上报
        EventReporter2.reportUpgradeExposure();
    }
}
