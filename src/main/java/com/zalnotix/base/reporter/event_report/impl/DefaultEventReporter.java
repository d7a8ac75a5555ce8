/*
 * Implements the reporter by wrapping each event in an UdpReportTask that copies the current host,
 * port, domain, filter flag and report control. Those tasks run one at a time, in order, from a
 * single drain runnable on the thread pool. init must run first: it stores the application context
 * and, given a config, fills the fields and starts MobclickAgent analytics when the manifest holds
 * an app key. Lifecycle calls go to analytics on the background pool, outside the report queue.
 */
package com.zalnotix.base.reporter.event_report.impl;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.MetaDataUtils;
import com.lordara.base.utils.ThreadPools;
import com.umeng.analytics.MobclickAgent;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.bean.DefaultCommonData;
import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.reporter.bean.ReportControlRsp;
import com.zalnotix.base.reporter.event_report.IEventReporter;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UDP 事件上报器<br>
 */
public class DefaultEventReporter implements IEventReporter {

    private Context appContext;
    private boolean umengEnabled;
    private String domainName;                  // 一级域名
    private String hostOverride;                // 配置的IP或者域名，替代域名模式
    private int port;
    private String channel;
    /**
     * Static, so the last config applied by any instance sets it for all; getCommonData passes it
     * into each new common-data object.
     */
    private static String hotPatchVersion;
    /**
     * Volatile because setReportControl may run on a different thread than the drainer and the
     * app-start check. It is null until setReportControl is first called.
     */
    private volatile ReportControlRsp reportControl = null;// 上报控制对象
    private boolean entryAllReporter;           // 是否全量上报
    private boolean enableHostFilter;           // 是否开启 host 过滤
    /**
     * Stays -1 when init gets a null config.
     */
    private short eventId = -1;                 // 事件ID
    private boolean normalScenario;             // 是否为正常流程

    private ConcurrentLinkedQueue<Runnable> taskQueue = new ConcurrentLinkedQueue<>();
    private AtomicBoolean draining = new AtomicBoolean(false);

    @Override
    public ReportControlRsp getReportControl() {
        return reportControl;
    }

    @Override
    public HashMap<String, Object> getCommonData() {
        // Builds a new DefaultCommonData on each call, so the map reflects the context and patch
        // version at the time of the call.
        DefaultCommonData defaultCommonData = new DefaultCommonData(
                getContext(),
                hotPatchVersion
        );
        return defaultCommonData.data;
    }

    @Override
    public short getEventId() {
        return eventId;
    }

    @Override
    public void onKillProcess() {
        try {
            // Exceptions from the analytics call are printed and swallowed so process shutdown
            // continues.
            MobclickAgent.onKillProcess(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    private void trackResumeOrPause(final Context context, final boolean isResume) {
        // Does nothing when analytics was not started. Otherwise the call runs on the background
        // pool, not the report queue, so it is not ordered with reports.
        if (umengEnabled) {
            runOnBackground(new Runnable() {
                @Override
                public void run() {
                    if (isResume) MobclickAgent.onResume(context);
                    else MobclickAgent.onPause(context);
                }
            });
        }
    }

    @Override
    public void init(@NonNull Context context, EventReporterConfig config) {
        // Keeps the application context rather than the one passed in, so long-lived tasks hold no
        // Activity. With a null config nothing else is set: analytics stays off and the event ID
        // stays -1.
        appContext = context.getApplicationContext();
        if (config != null) {
            applyConfig(config);
            initUmengAnalytics(config.sessionMillis);
        }
    }

    private void postToQueue(Runnable r) {
        taskQueue.offer(r);
        // The flag marks a submitted drain runnable; only the caller that sets it submits one.
        // After clearing it the drainer checks the queue again, so a job queued in between is
        // not left waiting for the next report.
        if (draining.compareAndSet(false, true)) {
            ThreadPools.submit(true, new Runnable() {
                @Override
                public void run() {
                    // Jobs run in queue order on this one thread, so reports are sent one at a
                    // time.
                    do {
                        Runnable job;
                        while ((job = taskQueue.poll()) != null) {
                            job.run();
                        }
                        draining.set(false);
                    } while (!taskQueue.isEmpty() && draining.compareAndSet(false, true));
                }
            });
        }
    }

    @Override
    public void onResume(Context context, boolean flag) {
        trackResumeOrPause(context, true);
    }

    @Override
    public void onPause(Context context) {
        trackResumeOrPause(context, false);
    }

    @Override
    public void setHostAndPort(String host, int port) {
        this.hostOverride = host;
        this.port = port;
    }

    @Override
    public boolean isNormalScenario() {
        return normalScenario;
    }

    @Override
    public void report(Event event) {
        // The task copies the current settings now, so a later setHostAndPort or setReportControl
        // does not change tasks already queued. The cast throws ClassCastException for events that
        // are not UDPEvent.
        postToQueue(new UdpReportTask(
                getContext(),
                (UDPEvent) event,
                umengEnabled,
                hostOverride,
                port,
                domainName,
                enableHostFilter,
                reportControl));
    }

    private void runOnBackground(Runnable r) {
        ThreadPools.execute(r, true);
    }

    @Override
    public boolean isEntryAllReporter() {
        return entryAllReporter;
    }

    @Override
    public void setReportControl(ReportControlRsp reportControl) {
        // Null is replaced by a new ReportControlRsp, so getReportControl returns non-null after
        // the first call.
        if (reportControl == null) {
            this.reportControl = new ReportControlRsp();
        } else {
            this.reportControl = reportControl;
        }
    }

    @Override
    public void setChannel(String channel) {
        this.channel = channel;
    }

    private void applyConfig(EventReporterConfig config) {
        hotPatchVersion = config.hotPatchVersion;
        // The normal scenario means any platform other than TV; it also picks the analytics
        // scenario type.
        normalScenario = !config.isTvPlatform;
        domainName = config.domainName;
        enableHostFilter = config.isEnableHostFilter;
        entryAllReporter = config.isEntryAllReporter;
        eventId = config.eventId;
    }

    private void initUmengAnalytics(long sessionContinueMillis) {
        // Analytics is enabled only when the manifest metadata holds a non-empty UMENG_APPKEY.
        String umengAppKey = MetaDataUtils.getString(appContext, "UMENG_APPKEY", "");
        umengEnabled = !TextUtils.isEmpty(umengAppKey);
        if (umengEnabled) {
            // Build.MODEL serves both as the default for missing metadata and as the fallback for
            // an empty value.
            String channel = MetaDataUtils.getString(appContext, "LINKIN_CHANNEL", Build.MODEL);
            if (TextUtils.isEmpty(channel)) {
                channel = Build.MODEL;
            }
            startAnalytics(
                    umengAppKey,
                    channel,
                    normalScenario ? MobclickAgent.EScenarioType.E_UM_NORMAL : MobclickAgent.EScenarioType.E_UM_ANALYTICS_OEM
            );
            // A session length of zero or less falls back to 30000 ms.
            MobclickAgent.setSessionContinueMillis(sessionContinueMillis > 0 ? sessionContinueMillis : 30000);
        } else {
            // With no key, this call only sets umengEnabled to false.
            startAnalytics(
                    null,
                    null,
                    MobclickAgent.EScenarioType.E_UM_ANALYTICS_OEM
            );
        }
    }

    private void startAnalytics(String appKey, String channel, MobclickAgent.EScenarioType scenarioType) {
        // Recomputes the flag from the key actually passed, so every path through
        // initUmengAnalytics ends with the flag matching whether analytics was started.
        umengEnabled = !TextUtils.isEmpty(appKey);
        if (umengEnabled) {
            MobclickAgent.setDebugMode(AppUtils.isDebuggable(appContext));
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(appContext, appKey, channel, scenarioType));
        }
    }
}
