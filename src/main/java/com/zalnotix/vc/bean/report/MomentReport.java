/*
 * Real-time report holding one global message and a list of per-segment MomentItem entries.
 */
package com.zalnotix.vc.bean.report;

import java.util.List;

public class MomentReport extends BaseReport {
    public String globalMsg;
    public List<MomentItem> list;

    public MomentReport(long index, int type, String event) {
        super(index, type, event);
    }
}
