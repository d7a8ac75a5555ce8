/*
 * A TsReport plus a request identifier string, reqId.
 */
package com.zalnotix.vc.bean.report;

public class UdpReport extends TsReport {
    public String reqId;

    public UdpReport(long index, int type, String event) {
        super(index, type, event);
    }
}
