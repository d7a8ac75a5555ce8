/*
 * Shows the base-library update dialog from anywhere. showUpdateDialog starts this activity from
 * the application context with the message and force flag as extras, and onCreate builds an
 * AlertDialog over the transparent page. Either the button or a cancel finishes the activity. In
 * force mode the dialog cannot be cancelled, and its button also ends the process.
 */
package com.lordara.base.trans_aty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lordara.base.app.BaseApplicationLike;

/**
 * 透明页面：在任意线程、无前台页面时弹出（基础库）更新提示框
 */
public class TransparentActivity extends Activity {

    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_FORCE = "force";

    /**
     * @param message       提示内容
     * @param isForceUpdate 强制更新：弹窗不可取消，确定后退出应用
     */
    public static void showUpdateDialog(String message, boolean isForceUpdate) {
        Context context = BaseApplicationLike.getContext();
        Intent intent = new Intent(context, TransparentActivity.class)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_FORCE, isForceUpdate)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means the update is not forced.
        final boolean force = getIntent().getBooleanExtra(EXTRA_FORCE, false);
        new AlertDialog.Builder(this)
                .setTitle("基础库版本更新")
                .setMessage(getIntent().getStringExtra(EXTRA_MESSAGE))
                .setCancelable(!force)
                .setPositiveButton(force ? "退出应用" : "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before finish so its window is not left attached
                        // to a finishing activity.
                        dialog.dismiss();
                        finish();
                        if (force) {
                            // Only in force mode is the process ended, right after the page is
                            // asked to finish.
                            BaseApplicationLike.killCurrProcess(false);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The cancel path closes the page too, so no empty transparent activity
                        // stays on screen.
                        finish();
                    }
                })
                .show();
    }
}
