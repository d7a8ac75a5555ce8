/*
 * Formats one download source for display. When url is empty it gives a UDP host report with
 * speeds, total flow and state; when url is set it gives just a CDN line.
 */
package com.zalnotix.vc.bean.ui;

import android.text.TextUtils;

public class UIIpInfo {
    public String ip;
    public String url;
    public int port;
    public long validRate;
    public long realRate;
    public long totalFlow;
    public String state;
    public int start;
    public int end;

    public String getHost() {
        return "UDP " + ip + ":" + port;
    }

    public String getUrl() {
        return "CDN " + url;
    }

    public String getRate() {
        // realRate / 1024L is long division done before the float cast, so 1536 bytes per second
        // shows as 1.0, not 1.5.
        return "真实速度 " + (float) (realRate / 1024L) + "KB/S"
                + "\n"
                + "有效速度 " + (float) (validRate / 1024L) + "KB/S";
    }

    public String getFlow() {
        StringBuilder flowInfo = new StringBuilder();
        float fs = totalFlow / 1024f;
        float fsMB = fs / 1024f;
        flowInfo.append("总下载量").append(" ");
        // Only values strictly greater than 1 MB switch units, so exactly 1048576 bytes shows as
        // 1024.0KB.
        if (fsMB > 1) {
            flowInfo.append(fsMB).append(" MB");
        } else {
            flowInfo.append(fs).append("KB");
        }
        return flowInfo.toString();
    }

    public String getReport() {
        if (TextUtils.isEmpty(url)) {
            return getHost()
                    + "\n"
                    + getRate()
                    + "\n"
                    + getFlow()
                    + "\n"
                    + getState()
                    + "\n";
        } else {
            return getUrl();
        }
    }

    public String getState() {
        // The [start,end] range is appended only when end is positive.
        if(end > 0){
            return "当前状态 " + state + " [" + start + "," + end + "]";
        }else {
            return "当前状态 " + state;
        }
    }
}
