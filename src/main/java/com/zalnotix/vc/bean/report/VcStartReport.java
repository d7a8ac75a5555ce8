/*
 * Startup report naming the host app's package and version along with the SDK version.
 */
package com.zalnotix.vc.bean.report;

public class VcStartReport extends BaseReport {
    public String appPkgName;
    public int appVersion;
    public int sdkVersion;

    public VcStartReport(long index, int type, String event) {
        super(index, type, event);
    }
}
