/*
 * Distributes report-control settings through an app broadcast and starts their loading. init must
 * run first: it builds the broadcast action from a decrypted string resource joined to the package
 * name. Until then sendControlBroadcast does nothing. requestControl starts a
 * ReportControlRequester, which finishes by calling sendControlBroadcast with cached or freshly
 * fetched settings.
 */
package com.zalnotix.base.reporter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.ProcessUtils;
import com.lordara.base.utils.StringCipher;
import com.zalnotix.base.reporter.appstart.AppStartReporter;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

public class ReportControlBroadcast {

    private static AppStartReporter controlStore = new AppStartReporter();

    private static String intentAction;
    private static Intent controlIntent;

    public static void init(Context context) {
        final String packName = context.getPackageName();
        String encode = context.getString(R.string.brreport_control_data);
        // Appending the package name keeps the action distinct for each app on the device.
        intentAction = StringCipher.crypt(false, encode, 16) + "_" + packName;
        controlIntent = new Intent(intentAction);
    }

    /**
     * The check runs only in the process whose name equals the package name, the default main
     * process; other processes skip it.
     */
    public static void loadControlIfMainProcess() {
        Context context = BaseApplication.getContext();
        String currentProcessName = ProcessUtils.getProcessName(context);
        String packageName = context.getPackageName();
        if (TextUtils.equals(packageName, currentProcessName)) {
            // 主进程
            controlStore.reportIfNeeded();
        }
    }

    public static void requestControl() {
        // A new requester is made on each call, and each one reads the cache and may issue its own
        // HTTP request.
        ReportControlRequester requester = new ReportControlRequester();
        requester.loadControl();

    }

    public static String getIntentAction() {
        return intentAction;
    }

    public static void sendControlBroadcast(ReportControlRsp rsp) {
        if(controlIntent!=null){
            // The same Intent is reused, so the ReportControlData extra is overwritten on each
            // send.
            controlIntent.putExtra("ReportControlData", rsp);
            BaseApplicationLike.getContext().sendBroadcast(controlIntent);
        }

    }
}
