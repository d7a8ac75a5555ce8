/*
 * An M3u8Report carrying one extra free-text message.
 */
package com.zalnotix.vc.bean.report;

public class M3u8StopReport extends M3u8Report {
    public String msg;

    public M3u8StopReport(long index, int type, String event) {
        super(index, type, event);
    }
}
