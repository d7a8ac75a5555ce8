/*
 * Callbacks the UDP report task invokes from its worker thread after a send succeeds or fails.
 */
package com.zalnotix.base.reporter.event_report;

import android.support.annotation.Keep;

import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterError;

@Keep
public interface IEventListener {

    /**
     * UDP 事件上报失败回调
     */
    void onReportError(Event event, EventReporterError errMsg);

    /**
     * UDP 事件上报成功回调
     */
    void onReportSuccess(Event event);
}
