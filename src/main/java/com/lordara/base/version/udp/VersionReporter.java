/*
 * Sends one UDP event per update milestone through the shared reporter. The event class's simple
 * name becomes the action name, and the object itself goes into the extras as data, next to the
 * package name and both versions.
 */
package com.lordara.base.version.udp;

import android.content.Context;

import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.UDPEvent;

import java.util.HashMap;

/**
 * 升级过程的事件上报（收到升级信息、升级成功）
 */
public class VersionReporter {
    private static final VersionReporter INSTANCE = new VersionReporter();

    public static VersionReporter getInstance() {
        return INSTANCE;
    }

    /**
     * @param monitor  事件（udp.event 中的类），名称作为事件名
     * @param fVersion 当前版本
     * @param tVersion 新版本
     */
    public void report(Context context, Object monitor, int fVersion, int tVersion) {
        short eventId = EventReporter2.getInstance().getEventId();
        // Nothing is sent unless EventReporter2 supplies a positive event id.
        if (eventId <= 0) {
            return;
        }
        HashMap<String, Object> ext = new HashMap<>(4);
        ext.put("packageName", context.getPackageName());
        ext.put("fromVersion", fVersion);
        ext.put("toVersion", tVersion);
        ext.put("data", monitor);
        // monitor must be non-null, because its class is read here.
        new UDPEvent(eventId).addActionName(monitor.getClass().getSimpleName())
                .addExtObj(ext)
                .setReporterVersion(3)
                .setLogTag("VersionReporter").report();
    }
}
