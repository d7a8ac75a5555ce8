/*
 * Adds the playlist URL to the shared report header.
 */
package com.zalnotix.vc.bean.report;

public class M3u8Report extends BaseReport {
    public String url;

    public M3u8Report(long index, int type, String event) {
        super(index, type, event);
    }
}
