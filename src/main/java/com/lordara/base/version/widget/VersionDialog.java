/*
 * Builds its title and message from the static fields at construction, so each dialog shows
 * whatever the latest check set.
 */
package com.lordara.base.version.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 版本弹窗：最近一次检测到的新版本号与下载地址
 */
public class VersionDialog extends AlertDialog {
    public static volatile String versionName;
    public static volatile String downloadUrl;

    public VersionDialog(Activity activity) {
        super(activity);
        // Until a check sets versionName, the title ends in the text null.
        setTitle("新版本 " + versionName);
        setMessage(downloadUrl);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
    }
}
