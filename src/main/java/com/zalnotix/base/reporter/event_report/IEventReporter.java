/*
 * Contract for the event reporter: init supplies the context and config, and report queues events.
 * The other methods expose settings such as the event ID, channel, report control and common data.
 * The resume and pause hooks pass Activity lifecycle changes to analytics tracking in the shown
 * implementation.
 */
package com.zalnotix.base.reporter.event_report;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

import java.util.HashMap;

public interface IEventReporter {

    /**
     * 初始化
     */
    void init(@NonNull Context context, EventReporterConfig config);

    /**
     * In the shown implementation, a non-empty host and a positive port set here take precedence
     * over the event's own host and port.
     */
    void setHostAndPort(String host, int port);

    /**
     * 是否正常流程
     */
    boolean isNormalScenario();

    /**
     * UDP 上报
     */
    void report(Event event);

    /**
     * 是否全量上报
     */
    boolean isEntryAllReporter();

    /**
     * 记录上报配置
     */
    void setReportControl(ReportControlRsp reportControl);

    /**
     * 设置渠道
     */
    void setChannel(String channel);

    /**
     * Activity 生命周期流转
     */
    void onResume(Context context, boolean hasFragment);

    /**
     * Activity 生命周期流转
     */
    void onPause(Context context);

    /**
     * 获取当前上报配置对象
     */
    ReportControlRsp getReportControl();

    HashMap<String, Object> getCommonData();

    short getEventId();

    void onKillProcess();

    String getChannel();

    Context getContext();
}
