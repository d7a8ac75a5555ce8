/*
 * A BufReport plus one message field; UdpReport and CdnReport extend it.
 */
package com.zalnotix.vc.bean.report;

public class TsReport extends BufReport {
    public String msg;

    public TsReport(long index, int type, String event) {
        super(index, type, event);
    }
}
