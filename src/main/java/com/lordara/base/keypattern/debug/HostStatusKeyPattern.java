/*
 * Lets the app's server environment be switched through a key sequence. On a match, a dialog shows
 * the current environment from HttpManager and offers three buttons, each bound to a
 * HostSwitchListener with target 0, 1 or 2, labelled by getHostName. Picking the current
 * environment only shows a toast. Targets 0 and 1 switch at once through
 * BaseApplicationLike.changeHostStatus. Target 2 first asks for a password, checks it with a
 * VerifyTestHostRequest on a cache thread, and switches on the UI thread only when the response
 * status is 200.
 */
package com.lordara.base.keypattern.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.host.VerifyTestHostParam;
import com.lordara.base.host.VerifyTestHostRequest;
import com.lordara.base.keypattern.KeySequencePattern;
import com.lordara.base.utils.StringCipher;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;

import java.lang.ref.WeakReference;

/**
 * App环境切换的触发模式
 */
public class HostStatusKeyPattern extends KeySequencePattern {

    public HostStatusKeyPattern() {
        super(StringCipher.crypt(false, BaseApplicationLike.getContext().getString(R.string.kp_host_status), 32));
    }

    @Override
    public void onMatched(Activity activity) {
        // A dialog cannot be attached to a missing or finishing activity, so the match is logged
        // and ignored.
        if (activity == null || activity.isFinishing()) {
            Logger.error("HostStatusKeyPattern", "It can't show the dialog of change host state, beacuse of activity is null or finishing!");
            return;
        }
        String currentHost = getHostName(HttpManager.getInstance().getHostStatus());

        // Not cancelable, so the back key cannot close it.
        new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("App运行环境选择")
                .setMessage("当前App运行环境 ：" + currentHost)
                .setPositiveButton("正式", new HostSwitchListener(0))
                .setNegativeButton("开发", new HostSwitchListener(1))
                .setNeutralButton("测试", new HostSwitchListener(2, activity))
                .setCancelable(false)
                .show();
    }

    @NonNull
    static String getHostName(int status) {
        String ret;
        // Unknown status values get the same label as 0.
        switch (status) {
            case 1:
                ret = "开发";
                break;
            case 2:
                ret = "测试";
                break;
            case 0:
            default:
                ret = "正式";
        }
        return ret;
    }

    private static class HostSwitchListener implements DialogInterface.OnClickListener {
        /**
         * Held weakly so the listener does not keep the activity alive. Only the target-2 listener
         * sets it; for 0 and 1 it stays null and is never read.
         */
        WeakReference<Activity> activityRef;
        int targetHost;

        HostSwitchListener(int targetHost) {
            this.targetHost = targetHost;
        }

        void switchHost(int targetHost) {
            BaseApplicationLike.changeHostStatus(targetHost);
        }

        HostSwitchListener(int targetHost, Activity activity) {
            this.targetHost = targetHost;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reads the status again at click time instead of reusing the value shown in the
            // dialog.
            int currentHost = HttpManager.getInstance().getHostStatus();
            if (currentHost == targetHost) {
                Toast.makeText(BaseApplication.getContext(), "当前App运行环境已经是<< " + getHostName(targetHost) + " >> , 无需切换！",
                        Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }

            // Only target 2 goes through the password dialog. If the activity has been collected
            // by then, get returns null and showPasswordDialog does nothing.
            if (targetHost != 2) {
                dialog.dismiss();
                switchHost(targetHost);
            } else {
                showPasswordDialog(activityRef.get());
            }
        }

        void showPasswordDialog(Activity activity) {
            if (activity == null || activity.isFinishing()) return;
            final EditText input = new EditText(activity);
            input.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), android.R.color.black));
            input.setHint("请输入密码");
            AlertDialog.Builder passwordDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            passwordDialog.setTitle("切换测试环境").setView(input);
            passwordDialog.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String password = input.getText().toString().trim();
                    // An empty entry shows a toast and sends no request.
                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(activity.getApplicationContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //密码正确才能切换测试模式
                    final ProgressDialog progressDialog = createProgressDialog();
                    progressDialog.show();

                    BaseApplicationLike.runOnCacheThread(new Runnable() {
                        @Override
                        public void run() {
                            // executeSyn returns the response directly and so blocks its thread,
                            // which is why it runs on the cache thread and not the UI thread.
                            final SimpleHttpResponse response = new VerifyTestHostRequest()
                                    .setParamObject(new VerifyTestHostParam(password))
                                    .executeSyn(String.class);
                            // Keeps the progress dialog up for one extra second after the response
                            // arrives.
                            SystemClock.sleep(1000);
                            BaseApplicationLike.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    // Any status other than 200 is reported as a wrong password.
                                    if (response.getStatusCode() == 200) {
                                        Toast.makeText(activity.getApplicationContext(), "App切换测试环境成功！", Toast.LENGTH_SHORT).show();
                                        // switchHost gets this listener's targetHost, which is 2
                                        // on this path.
                                        switchHost(targetHost);
                                    } else {
                                        Toast.makeText(activity.getApplicationContext(), "密码错误！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }

                @NonNull
                private ProgressDialog createProgressDialog() {
                    ProgressDialog dialog = new ProgressDialog(activity, AlertDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage("验证密码中，请您稍等...");
                    dialog.setIndeterminate(false);
                    // Not cancelable and with no cancel listener, so it closes only through
                    // dismiss once verification returns.
                    dialog.setCancelable(false);
                    dialog.setOnCancelListener(null);
                    return dialog;
                }
            }).show();
        }
    }
}
