/*
 * Exposes one process-wide event reporter, and every call on it forwards to a DefaultEventReporter
 * created with it. The instance is built lazily on the first getInstance call through the holder
 * class. JVM class initialisation makes that construction happen once, even under concurrent
 * access. Lifecycle hooks such as onResume, onPause and onKillProcess pass straight through to the
 * delegate.
 */
package com.zalnotix.base.reporter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.lordara.base.utils.GsonFactory;
import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.reporter.bean.ReportControlRsp;
import com.zalnotix.base.reporter.event_report.IEventReporter;
import com.zalnotix.base.reporter.event_report.impl.DefaultEventReporter;

import java.util.HashMap;

public class EventReporter2 implements IEventReporter {

    /**
     * A shared Gson from GsonFactory. ReportControlRequester uses it to serialise and parse
     * ReportControlRsp for its cache.
     */
    public static final Gson gson = GsonFactory.create();

    /**
     * INSTANCE is created when SingletonHolder is first touched, which is the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final EventReporter2 INSTANCE = new EventReporter2();
    }

    /**
     * Set once in the private constructor and never replaced, so all behaviour comes from the
     * DefaultEventReporter.
     */
    private IEventReporter delegate;

    public static EventReporter2 getInstance() {
        return EventReporter2.SingletonHolder.INSTANCE;
    }

    private EventReporter2() {
        delegate = new DefaultEventReporter();
    }

    @Override
    public void init(@NonNull Context context, EventReporterConfig config) {
        delegate.init(context, config);
    }

    @Override
    public void setHostAndPort(String host, int udpPort) {
        delegate.setHostAndPort(host, udpPort);
    }

    @Override
    public void report(Event event) {
        delegate.report(event);
    }

    @Override
    public boolean isNormalScenario() {
        return delegate.isNormalScenario();
    }

    @Override
    public void setChannel(String channel) {
        delegate.setChannel(channel);
    }

    @Override
    public String getChannel() {
        return delegate.getChannel();
    }

    @Override
    public void setReportControl(ReportControlRsp rsp) {
        delegate.setReportControl(rsp);

    }

    @Override
    public ReportControlRsp getReportControl() {
        return delegate.getReportControl();
    }

    @Override
    public final HashMap<String, Object> getCommonData() {
        return delegate.getCommonData();
    }

    @Override
    public short getEventId() {
        return delegate.getEventId();
    }

    @Override
    public boolean isEntryAllReporter() {
        return delegate.isEntryAllReporter();
    }



    @Override
    public void onResume(Context context, boolean isFinishTask) {
        delegate.onResume(context,isFinishTask);
    }

    @Override
    public void onPause(Context context) {
        delegate.onPause(context);
    }

    @Override

    public void onKillProcess() {
        delegate.onKillProcess();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

}
