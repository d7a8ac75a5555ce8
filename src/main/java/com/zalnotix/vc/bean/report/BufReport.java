/*
 * Adds a segment's index and name to the shared report header.
 */
package com.zalnotix.vc.bean.report;

public class BufReport extends BaseReport {
    public int tsIndex;
    public String ts;

    public BufReport(long index, int type, String event) {
        super(index, type, event);
    }
}
