/*
 * Key pattern that opens VersionDialog at once, with no version check. Unlike the other patterns,
 * its trigger text is the kp_vddialog resource as stored, with no StringCipher step.
 */
package com.lordara.base.keypattern.debug;

import android.app.Activity;
import android.text.TextUtils;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.keypattern.KeySequencePattern;
import com.lordara.base.version.widget.VersionDialog;

/**
 * 直接版本弹窗触发方式(不检测版本)
 */
public class VersionDialogKeyPattern extends KeySequencePattern {

    public VersionDialogKeyPattern() {
        super(BaseApplicationLike.getContext().getString(R.string.kp_vddialog));
    }

    @Override
    public void onMatched(Activity activity) {
        //版本信息为空时不显示弹窗
        if (TextUtils.isEmpty(VersionDialog.versionName)
                || TextUtils.isEmpty(VersionDialog.downloadUrl)) return;
        // Reached only when both the static versionName and downloadUrl are non-empty.
        new VersionDialog(activity).show();
    }
}
