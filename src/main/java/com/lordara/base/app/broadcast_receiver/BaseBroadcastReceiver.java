/*
 * Handles the three actions that BaseApplicationHelper registers. A report control result goes to
 * EventReporter2 and control is reloaded. Each minute tick runs the midnight check in the
 * online-duration manager and reloads control. A connectivity change uploads cached durations, and
 * reloads control only once some control exists. The whole body is inside one try, so an exception
 * is printed instead of escaping onReceive.
 */
package com.lordara.base.app.broadcast_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.ReportControlBroadcast;
import com.zalnotix.base.reporter.bean.ReportControlRsp;
import com.zalnotix.base.reporter.duration.AppOnLineDurationManager;

public class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // The control result arrives as a parcelable extra named ReportControlData and
            // replaces the reporter's current control.
            if (TextUtils.equals(action, ReportControlBroadcast.getIntentAction())) {
                // 数据上报控制信息返回
                EventReporter2.getInstance().setReportControl((ReportControlRsp) intent.getParcelableExtra("ReportControlData"));
                ReportControlBroadcast.loadControlIfMainProcess();
            } else if (TextUtils.equals(action, Intent.ACTION_TIME_TICK)) {
                // 时间每分钟变化触发的Action
                AppOnLineDurationManager.getInstance().checkMidnight();
                ReportControlBroadcast.loadControlIfMainProcess();
            } else if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                AppOnLineDurationManager.getInstance().uploadLocalCache();

                // Reloading waits until a control object has been set, so a network change before
                // the first control result only uploads the cache.
                if(EventReporter2.getInstance().getReportControl() != null){
                    ReportControlBroadcast.loadControlIfMainProcess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
