/*
 * Measures how long the app is in use and reports each session as a usage-duration UDP event. init
 * sets the event id, which must be positive for markAppStart, reportPoint, checkMidnight and
 * uploadLocalCache to act. init then starts uploadLocalCache, which on the IO thread loads a
 * session saved by an earlier process from the primary key or the backup key, clears both keys and
 * reports that session when the network is connected. markAppStart opens a session and schedules
 * checkMidnight, which snapshots the running session to the backup key and reports a day change
 * once per date at 23:58–23:59. reportPoint closes the session: "意外崩溃" and "进程杀掉" are saved for
 * the next launch, while "跨天上报" and "退出应用" are reported at once.
 */
package com.zalnotix.base.reporter.duration;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.DateUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.ObjectStoreUtils;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.app_online_duration.bean.AppOnLineDurationBean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class AppOnLineDurationManager {
    private static final String TAG = "AppOnLineDurationManager";
    /**
     * Primary key, written by reportPoint on crash or kill points. The backup key below holds the
     * periodic snapshots from checkMidnight.
     */
    private String cacheKey = TAG;
    private String backupCacheKey = "AppOnLineDurationManagerCache";
    /**
     * Preference key for the date of the last day-change report, so the report fires once per date
     * even though both 23:58 and 23:59 match.
     */
    private String midnightDateKey = "AppOnlineDurationMidnightDate";
    private volatile static AppOnLineDurationManager instance;
    private Context context;
    /**
     * init narrows the id to short. For example, 40000 becomes -25536, which makes hasEventId
     * return false.
     */
    private volatile short eventId;
    /**
     * Session start in epoch milliseconds, where 0 means no session is open. markAppStart keeps an
     * open session rather than restarting it, and reportPoint refuses to report while the value is
     * 0.
     */
    private AtomicLong startTime = new AtomicLong(0);
    /**
     * Set by init and cleared once the cache is found empty or has been reported, so the cache is
     * loaded at most once per init.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * A session loaded from disk but not yet reported. It survives calls made while offline so a
     * later upload can retry.
     */
    private AppOnLineDurationBean pendingBean;

    public static AppOnLineDurationManager getInstance() {
        if (null == instance) {
            synchronized (AppOnLineDurationManager.class) {
                if (null == instance) {
                    instance = new AppOnLineDurationManager(BaseApplicationLike.getContext());
                }
            }
        }
        return instance;
    }

    private AppOnLineDurationManager(Context context) {
        this.context = context;
    }

    private boolean hasEventId() {
        return eventId > 0;
    }

    public synchronized void markAppStart() {
        if (!hasEventId()) return;
        // Runs asynchronously on the IO thread, so it may already see the start time set just
        // below.
        AppOnLineDurationManager.getInstance().checkMidnight();
        if (startTime.get() <= 0) {
            startTime.set(System.currentTimeMillis());
            Logger.debug(TAG, "App开始使用时间：" + startTime);
        }
    }

    public void uploadLocalCache() {
        if (!hasEventId()) return;
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                // Serializes upload runs with each other. This is the class lock, not the instance
                // lock held by the synchronized methods.
                synchronized (AppOnLineDurationManager.class) {

                    if (pendingBean == null && initialized.get()) {
                        try {
                            pendingBean = loadCache(context, cacheKey);
                            // Uses the backup snapshot only when the primary key yields nothing. A
                            // cleared key holds an empty string, whose cast fails inside loadCache
                            // and yields null.
                            pendingBean = pendingBean == null ? loadCache(context, backupCacheKey) : pendingBean;
                        } catch (Exception e) {
                            Logger.error(TAG, "上报本地缓存的事件：获取失败，清空缓存的事件信息，异常：" + e.getMessage());
                        } finally {
                            //最后记得清空缓存文件数据
                            clearLocalCache();
                        }
                    }
                    if (pendingBean == null) {
                        //当前没有可用的缓存，不需要继续执行
                        initialized.set(false);
                        return;
                    }

                    // When offline, pendingBean and initialized both stay set, so the next call
                    // retries without reloading.
                    if (initialized.get() && NetworkUtils.isConnected(context)) {
                        initialized.set(false);
                        // Sessions with zero or negative duration are dropped rather than sent.
                        if (pendingBean.mDuration > 0) {
                            Logger.debug(TAG, "上报本地缓存的事件：" + pendingBean);
                            reportBean(pendingBean);
                        } else {
                            Logger.error(TAG, "本地缓存的事件使用时长小于0，不执行上报");
                        }
                        pendingBean = null;
                    }
                }
            }
        }, true);
    }

    public void init(int eventId) {
        this.eventId = (short) eventId;
        initialized.set(true);
        if (hasEventId()) {
            Logger.info(TAG, "初始化应用使用时长事件上报成功");
            uploadLocalCache();
        } else {
            Logger.error(TAG, "事件ID为空，无法初始化应用使用时长事件上报");
        }
    }

    public synchronized void reportPoint(String report) {
        if (!hasEventId()) return;
        if (startTime.get() <= 0) {
            Logger.error(TAG, "上报点：" + report + " 不执行上报，由于开始时间小于0");
            return;
        }
        // The start time is reset right after capture, so a second reportPoint without a new
        // markAppStart is ignored.
        AppOnLineDurationBean bean = new AppOnLineDurationBean(report, startTime.get());
        startTime.set(0L);
        Logger.debug(TAG, "执行App使用时长上报逻辑上报：" + bean);
        // Any other report string matches neither group, so the session is discarded because the
        // start time was already reset.
        switch (report) {
            case "意外崩溃":
            case "进程杀掉":
                saveCache(cacheKey, bean);
                Logger.info(TAG, "上报点为 " + report + " ，保存当前数据，下次App初始化时，进行上报");
                break;
            case "跨天上报":
            case "退出应用":
                Logger.info(TAG, "上报点为 " + report + " 直接执行上报");
                // Clears both keys so the backup snapshot of this same session is not reported
                // again on the next launch.
                clearLocalCache();
                reportBean(bean);
                if (TextUtils.equals(report, "跨天上报")) {
                    // Opens a new session at once, so time after the day change counts toward the
                    // next day.
                    markAppStart();
                }
                break;
        }
    }

    public void checkMidnight() {
        if (!hasEventId()) return;
        BaseApplicationLike.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                long currentStartTime = startTime.get();
                if (currentStartTime > 0) {
                    // Labelled as a kill point, so if the process dies without calling
                    // reportPoint, the next init reports this snapshot through the backup key.
                    AppOnLineDurationBean bean = new AppOnLineDurationBean("进程杀掉", currentStartTime);
                    saveCache(backupCacheKey, bean);
                    Logger.debug(TAG, "save app online duration ：" + bean);
                }
                // Formats the time as HH:mm in the default time zone. Only calls that happen
                // during 23:58 or 23:59 can trigger the day-change report.
                String format = DateUtils.format(time, new SimpleDateFormat("HH:mm", Locale.CHINA));
                Logger.debug(TAG, "checkMidnight: time = " + format);
                if (TextUtils.equals(format, "23:58") || TextUtils.equals("23:59", format)) {
                    String format1 = DateUtils.format(time, DateUtils.DEFAULT_DATE_FORMAT);
                    String lastDate = BaseApplicationLike.getSpBase().getString(midnightDateKey);
                    Logger.debug(TAG, "checkMidnight: date = " + format1 + " lastDate = " + lastDate);
                    // For example, a call at 23:58 stores today's date, and a call at 23:59 on the
                    // same date is then skipped.
                    if (!TextUtils.equals(lastDate, format1)) {
                        BaseApplicationLike.getSpBase().putString(midnightDateKey, format1);
                        reportPoint("跨天上报");
                    }
                }
            }
        }, true);
    }

    private synchronized AppOnLineDurationBean loadCache(Context context, String cacheKey) {
        try {
            return (AppOnLineDurationBean) ObjectStoreUtils.read(context, cacheKey);
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized void saveCache(String cacheKey, AppOnLineDurationBean bean) {
        try {
            // A null bean is stored as an empty string, which clears the key for later reads.
            ObjectStoreUtils.write(context, cacheKey, bean == null ? "" : bean);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized void clearLocalCache() {
        Logger.error(TAG, "清空使用时长上报本地缓存....");
        saveCache(cacheKey, null);
        saveCache(backupCacheKey, null);
    }

    /**
     * 上报app开始使用时间和和结束使用时间APP在线时长
     */
    private void reportBean(AppOnLineDurationBean bean) {
        if (bean != null) {
            reportDuration(bean.mReport, bean.mDuration, bean.mStartTime, bean.mEndTime);
        }
    }

    private void reportDuration(String reportPoint, long durationMs, String startTime, String endTime) {
        // Converts milliseconds to seconds, for example 90500 ms becomes 90.5.
        float f = durationMs * 1.0f / 1000.0f * 1.0f;
        Map<String, Object> map = new HashMap<>(2);
        map.put("上报点", reportPoint);
        map.put("时长", f);
        map.put("开始时间", startTime);
        map.put("结束时间", endTime);
        reportEvent(map);
    }

    private void reportEvent(Map<String, Object> map) {
        // The event id becomes the UDPEvent id, so a non-positive id sends nothing.
        if (eventId <= 0) {
            Logger.warn(TAG, "App使用时长上报：事件ID小于0 , 请检查代码是否正确初始化，调用init(eventId) !");
            return;
        }
        new UDPEvent(eventId)
                .addActionName("使用时长")
                .addExtObj(map)
                .setLogTag(TAG)
                .setReporterVersion(3)
                .report();
        Logger.debug(TAG, "事件上报：使用时长 私有属性：" + map);
    }
}
