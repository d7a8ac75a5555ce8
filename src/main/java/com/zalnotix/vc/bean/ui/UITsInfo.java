/*
 * Collects display data for one TS segment: its id, size, duration, downloaded bytes and a list of
 * per-source UIIpInfo entries. getReport joins the name, size, progress and timing lines, and
 * getHostReport gives one report per source. getConsumingTime keeps its own clock, which starts on
 * its first call while the download is incomplete.
 */
package com.zalnotix.vc.bean.ui;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class UITsInfo {
    public String fileId;
    public List<UIIpInfo> hostList = new ArrayList<>();
    public int fileLength;
    public long tsDuration;
    public long downloadSize;
    public String downloadDuration;
    public long startDownloadTick;

    public void addHost(UIIpInfo ipInfo) {
        if (ipInfo == null) {
            return;
        }
        // Copies the list and then swaps the field, so code already holding the old list, like the
        // search methods, never sees it change mid-loop.
        List<UIIpInfo> newHostList = new ArrayList<>(hostList);
        newHostList.add(ipInfo);
        hostList = newHostList;
    }


    public List<String> getHostReport() {
        List<String> hostReportList = new ArrayList<>();
        for (int i = 0; i < hostList.size(); i++) {
            UIIpInfo ip = hostList.get(i);
            if (ip != null) {
                hostReportList.add(ip.getReport());
            }
        }
        return hostReportList;
    }

    public UIIpInfo getIpInfoByIp(String ip) {
        // Reads the field once, so the whole search runs over one list even if addHost swaps it
        // meanwhile.
        List<UIIpInfo> h = hostList;
        for (int i = 0; i < h.size(); i++) {
            UIIpInfo info = h.get(i);
            if (info != null && info.ip != null && info.ip.equals(ip)) {
                return info;
            }
        }
        return null;
    }

    public UIIpInfo getIpInfoByUrl(String url) {
        List<UIIpInfo> h = hostList;
        for (int i = 0; i < h.size(); i++) {
            UIIpInfo info = h.get(i);
            if (info != null && url.equals(info.url)) {
                return info;
            }
        }
        return null;
    }

    public String getReport() {
        return getTsName() + "\n" + getTsSize() + "\n" + getDegree() + "\n" + getConsumingTime() + "\n";
    }

    public String getTsName() {
        return "片段名称 " + fileId;
    }

    public String getTsSize() {
        StringBuilder fileSize = new StringBuilder();
        float fs = fileLength / 1024f;
        float fsMB = fs / 1024f;

        if (fsMB > 1) {
            fileSize.append(fsMB).append("MB");
        } else {
            fileSize.append(fs).append("KB");
        }
        String size = fileSize.toString();
        return "文件大小 " + size + (tsDuration > 0 ? "  " + "时长 " + tsDuration : "");
    }

    public String getDegree() {
        StringBuilder sb = new StringBuilder();
        // If either size is zero or less, the result is "0KB (0%)", which also keeps the percent
        // division away from a zero fileLength.
        if (fileLength <= 0 || downloadSize <= 0) {
            sb.append("0KB (0%)");
        } else {
            float fs = downloadSize / 1024f;
            float fsMB = fs / 1024f;
            // Example: 512000 of 1024000 bytes gives 50%; the cast truncates, so 99.9% shows as
            // 99%.
            int percent = (int) ((downloadSize * 1f) / fileLength * 100);
            if (fsMB > 1) {
                sb.append(fsMB).append(" MB");
            } else {
                sb.append(fs).append("KB");
            }
            sb.append(" (").append(percent).append("%)");
        }
        return "已下载 " + sb.toString();
    }

    public String getConsumingTime() {
        // 下载未完成时才更新耗时与平均速度
        if (downloadSize < fileLength) {
            // The first call made while the download is incomplete records the start tick, so
            // elapsed time counts from that call, not from when downloading began.
            if (startDownloadTick == 0) {
                startDownloadTick = SystemClock.elapsedRealtime();
            }
            long total = SystemClock.elapsedRealtime() - startDownloadTick;
            int speed = 0;
            if (fileLength > 0 && downloadSize > 0) {
                float fSize = downloadSize / 1024f;
                if (total > 0) {
                    // KB divided by milliseconds, times 1000, gives KB/s; for example, 200 KB over
                    // 2000 ms gives 100.
                    speed = (int) (fSize / total * 1000);
                }
            }

            downloadDuration = "已耗时 " + total + "ms" + ", " + "平均速度 " + speed + "KB/s";
        }
        // Once downloadSize reaches fileLength, the last computed text is returned unchanged. It
        // stays null if no earlier call ran the branch, as when both sizes are 0.
        return downloadDuration;
    }
}
