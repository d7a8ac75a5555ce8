/*
 * Reports an app-start event when the reporter is ready and keeps a start count per day and per
 * app version in shared preferences to limit how often it fires. reportIfNeeded makes its quick
 * checks on the calling thread. On the IO thread it then checks the network and the stored count,
 * and reportAppStart sends a version-3 UDP event. The static reporting flag blocks overlapping
 * reports and is cleared only by the event's listener, and each successful send raises the stored
 * count. The count is saved encrypted as count**date**versionCode and read back through
 * parseCache.
 */
package com.zalnotix.base.reporter.appstart;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.AppUtils2;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.StringCipher;
import com.lordara.base.utils.TimeUtils;
import com.lordara.base.utils.prefs.SharedPrefsWrapper;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterError;
import com.zalnotix.base.reporter.bean.ReportControlRsp;
import com.zalnotix.base.reporter.event_report.IEventListener;
import com.zalnotix.base.reporter.stat.EventStatLogger;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用启动上报
 */
public class AppStartReporter {

    private static final String TAG = "应用启动";
    private static final String SP_KEY_APP_START = "APP_START";

    /**
     * Static, so it is shared by every instance: while one report is in flight, reportIfNeeded on
     * any instance returns early. It is set before sending and cleared in both listener callbacks.
     */
    private static AtomicBoolean reporting = new AtomicBoolean(false);

    public AppStartReporter() {
    }

    /**
     * Cheap checks run on the caller's thread. A missing domain name, an event ID of zero or less,
     * or a null report control stops here. The network test and the cache read are left to the IO
     * thread.
     */
    public void reportIfNeeded() {
        if (TextUtils.isEmpty(HttpManager.getInstance().getDomainName())) {
            LogUtils.warn(TAG, "当前App没有设置一级域名，生成无效的上报域名，则无法执行应用启动事件上报...");
            return;
        }
        if (reporting.get()) {
            LogUtils.info(TAG, "应用启动正在上报中...");
            return;
        }
        if (EventReporter2.getInstance().getEventId() <= 0) {
            LogUtils.warn(TAG, "事件ID为空，无法执行应用启动上报...");
            return;
        }
        if (EventReporter2.getInstance().getReportControl() == null) {
            LogUtils.warn(TAG, "事件上报控制对象为空，无法执行应用启动上报...");
            return;
        }

        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtils.isConnected(BaseApplicationLike.getContext())) {
                    LogUtils.warn(TAG, "网络未连接，无法执行应用启动上报...");
                    return;
                }
                // Reads the current control object again on the IO thread rather than reusing the
                // one checked above.
                if (!checkReportNeeded(EventReporter2.getInstance().getReportControl())) {
                    return;
                }
                reportAppStart();
            }
        });
    }

    private void reportAppStart() {
        // Set before the event is queued so that a second reportIfNeeded during the send returns
        // early.
        reporting.set(true);
        EventStatLogger.log(EventReporter2.getInstance().getEventId(), "应用启动", null);
        // Reporter version 3 makes the UDP task check the action name against the report-control
        // list, build the action object and track it in analytics before sending. An action
        // blocked by that list ends in onReportError, which clears the flag.
        Event event = new UDPEvent(EventReporter2.getInstance().getEventId())
                .addActionName("应用启动")
                .setReporterVersion(3)
                .setAddDefaultCommon(true)
                .addCommonData(new HashMap<String, Object>())
                .setLogTag("应用启动事件")
                .setListener(new IEventListener() {
                    @Override
                    public void onReportError(Event event, EventReporterError errMsg) {
                        LogUtils.warn(TAG, "应用启动UDP上报失败，errMsg = " + errMsg.toString());
                        reporting.set(false);
                    }

                    @Override
                    public void onReportSuccess(Event event) {
                        // The success callback runs on the reporter's drain thread. The count
                        // update, which reads and writes preferences, is moved to the IO thread,
                        // and the flag is cleared only after it so the next check sees the new
                        // count.
                        BaseApplicationLike.runOnIOThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.info(TAG, "应用启动UDP上报成功");
                                updateStartCount(true);
                                reporting.set(false);
                            }
                        });
                    }
                });
        event.report();
    }

    /**
     * 从 sp 中读取应用启动次数、日期和版本的缓存
     */
    private static String readStartCache() {
        // Returns the encrypted count**date**versionCode string written by saveStartData; an empty
        // value means nothing has been saved yet.
        return getReportPrefs().getString(SP_KEY_APP_START);
    }

    public static SharedPrefsWrapper getReportPrefs() {
        // Opens the SP_REPORT preferences through EventReporter2's context; every read and write
        // of the start cache goes through here.
        return AppUtils.getSpManager(EventReporter2.getInstance().getContext()).getSharedPrefs(EventReporter2.getInstance().getContext(), "SP_REPORT", true);
    }

    /**
     * Starts from 1 when the cache is empty or unreadable, so the first successful report stores
     * 2. The stored count is kept only when its date and version match the current ones, and
     * today's date is always written.
     */
    private static void adjustStartCount(boolean isIncrease) {
        // Example: a cache of 3**today**V with current version V and isIncrease true stores 4. A
        // cache from another day or version stores 2, and a cache that fails to parse also falls
        // back to 1 before the step.
        int count = 1;
        // 当前日期
        String lastDate = TimeUtils.format(System.currentTimeMillis(), TimeUtils.DATE_PATTERN);
        try {
            String cache = readStartCache();
            if (!TextUtils.isEmpty(cache)) {
                String[] details = parseCache(cache);
                if (TextUtils.equals(details[1], lastDate)
                        && Integer.parseInt(details[2]) == AppUtils2.getVersionCode(EventReporter2.getInstance().getContext())) {
                    count = Integer.parseInt(details[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isIncrease) {
            count++;
        } else {
            count--;
        }
        saveStartData(count, lastDate);
    }

    /**
     * Package-level entry point; in this file it is only called with true, after a successful
     * send.
     */
    static void updateStartCount(boolean isIncrease) {
        adjustStartCount(isIncrease);
    }

    @NonNull
    private static String[] parseCache(String cache) {
        // Decrypts with the same arguments saveStartData uses to encrypt, then splits on a literal
        // ** (escaped because split takes a regex). Index 0 is the count, 1 the date and 2 the
        // version code. A shorter array makes callers throw, and they catch it.
        String data = StringCipher.crypt(false, cache, 32);
        return data.split("\\*\\*");
    }

    /**
     * 将应用启动的次数和日期消息缓存至本地
     *
     * @param count    当前日期应用启动次数
     * @param lastDate 当前应用启动日期
     */
    private static void saveStartData(int count, String lastDate) {
        int versionCode = AppUtils2.getVersionCode(EventReporter2.getInstance().getContext());
        // Fields are joined with ** so parseCache can split them back; the version code is read
        // fresh here rather than passed in.
        String data = count + "**" + lastDate + "**" + versionCode;
        getReportPrefs().putString(SP_KEY_APP_START, StringCipher.crypt(true, data, 32));
        LogUtils.info(TAG, "saveEventData ：" + data);
    }

    /**
     * Reports by default: an empty cache, a changed version code or any parse exception leaves
     * isReport true. Only a cache from the same version goes through shouldReport.
     */
    private boolean checkReportNeeded(ReportControlRsp reportControl) {
        String curDate = TimeUtils.format(System.currentTimeMillis(), TimeUtils.DATE_PATTERN);
        Logger.debug(TAG, "curDate = " + curDate);
        boolean isReport = true;

        try {
            String cache = readStartCache();
            Logger.debug(TAG, "cache = " + cache);
            if (!TextUtils.isEmpty(cache)) {
                String[] datas = parseCache(cache);
                int lastVerCode = Integer.parseInt(datas[2]);
                int currVerCode = AppUtils2.getVersionCode(EventReporter2.getInstance().getContext());
                if (lastVerCode == currVerCode) {
                    int count = Integer.parseInt(datas[0]);
                    String lastDate = datas[1];
                    isReport = shouldReport(reportControl, count, curDate, lastDate);
                    Logger.debug(TAG, "lastVersionCode == currVersionCode : count = " + count + " lastDate = " + lastDate + " , appStartCount = " + reportControl.appStartCount);
                } else {
                    Logger.debug(TAG, "lastVersionCode != currVersionCode ：count = 1, appStartCount = " + reportControl.appStartCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "isReport = " + isReport);
        return isReport;
    }

    private static boolean shouldReport(ReportControlRsp reportControl, int count, String curDate, String lastDate) {
        // Example with appStartCount 3: an empty cache reports and stores 2, then counts 2 and 3
        // report and store 3 and 4, and count 4 stops, so there are three reports per day and
        // version. A stored date other than today always reports.
        return !TextUtils.equals(lastDate, curDate) ||
                count <= reportControl.appStartCount;
    }
}
