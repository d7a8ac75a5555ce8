/*
 * Last report in its chain: the UdpReport fields plus the requested URL.
 */
package com.zalnotix.vc.bean.report;

public class CdnReport extends UdpReport {
    public String url;

    public CdnReport(long index, int type, String event) {
        super(index, type, event);
    }
}
