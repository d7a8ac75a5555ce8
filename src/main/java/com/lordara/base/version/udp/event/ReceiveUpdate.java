/*
 * Event payload carrying the update info JSON for VersionReporter.report.
 */
package com.lordara.base.version.udp.event;

/**
 * 收到升级信息
 */
public class ReceiveUpdate {
    /** 升级信息 json */
    public String info;

    public ReceiveUpdate(String info) {
        this.info = info;
    }
}
