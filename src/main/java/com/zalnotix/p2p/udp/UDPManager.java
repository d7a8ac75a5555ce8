/*
 * Sends P2P telemetry events over UDP for each stage of download and share tasks: start, progress,
 * completion, stop by the system, stop by the user, and a list of all tasks. Every public method
 * takes the same path. It reads the host from P2PDownloader.INSTANCE and builds a params bean. It
 * then serializes P2PDownloader.commonData and that bean to JSON with EventReporter2.gson and
 * wraps each string in a one-entry map. Both maps go to a new UDPEvent with the same event id, log
 * tag, domain names and reporter settings. The only state kept between calls is the lazily created
 * singleton, so the methods need no call order.
 */
package com.zalnotix.p2p.udp;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.p2p.P2PDownloader;
import com.zalnotix.p2p.P2PParams;
import com.zalnotix.p2p.P2PTask;
import com.zalnotix.p2p.udp.bean.DownloadUDPParams;
import com.zalnotix.p2p.udp.bean.P2PTaskListUDPParams;
import com.zalnotix.p2p.udp.bean.StartDownloadUDPParams;
import com.zalnotix.p2p.udp.bean.StartShareUDPParams;
import com.zalnotix.p2p.udp.bean.StopDownloadUDPParams;
import com.zalnotix.p2p.udp.bean.StopShareUDPParamsBySystem;
import com.zalnotix.p2p.udp.bean.StopShareUDPParamsByUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UDPManager {
    private static final String UDP_LOG = "P2P";

    /**
     * Passed to every UDPEvent constructor, so every report in this class carries the same event
     * id and the action name is what tells the reports apart.
     */
    private static final short eventId = 1793;
    /**
     * Passed as the second domain name of each event. The main domain name is not fixed here; it
     * is read from getUDPPostfixHost on every call.
     */
    private static final String ip = "p2pevent";
    private static final int port = 8080;

    private static final int startActionId = 1;
    private static final int downloadingActionId = 2;
    private static final int completeActionId = 3;
    private static final int systemStopActionId = 4;
    private static final int userStopActionId = 5;
    private static final int p2pTasksListActionId = 6;

    /**
     * Volatile so that the unlocked null check in getInstance cannot see a reference to a
     * half-built instance.
     */
    private static volatile UDPManager sInstance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two racing threads from each creating one.
     */
    public static UDPManager getInstance() {
        if (sInstance == null) {
            synchronized (UDPManager.class) {
                if (sInstance == null) {
                    sInstance = new UDPManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * A what of 1 reports a download start with the fuller StartDownloadUDPParams. Any other
     * value, including 0 or negatives, falls through to a share start. In both cases what itself
     * is written into the payload.
     */
    public void startP2PUDP(P2PTask task, int what) {
        // The host is fetched on each call rather than cached, so a change made in P2PDownloader
        // takes effect on the next report.
        String link = P2PDownloader.INSTANCE.getUDPPostfixHost();
        P2PParams params = task.getParams();
        Map<String, Object> commonMap;
        Map<String, Object> extMap;
        if (what == 1) {
            // Only the download branch sends timeout and noData; the share bean gets just fileId,
            // what, size and shareTime.
            StartDownloadUDPParams startDownloadUDPParams = new StartDownloadUDPParams(params.fileId, what, params.size, params.shareTime, params.timeout, params.noData);

            commonMap = new HashMap<String, Object>(1);
            // The value is the JSON string produced by gson, not the commonData object, so the
            // event carries commonData as it was at this moment.
            commonMap.put("common", EventReporter2.gson.toJson(P2PDownloader.commonData));
            extMap = new HashMap<String, Object>(1);
            extMap.put("ext", EventReporter2.gson.toJson(startDownloadUDPParams));

            new UDPEvent(eventId)
                    .addActionName("开启P2P下载")
                    .addCommonData(commonMap)
                    .addExtObj(extMap)
                    .setLogTag(UDP_LOG)
                    .setSecondDomainName(ip)
                    .setDomainName(link)
                    .setOnlyUdpReport(true)
                    .setBaseReporter(true)
                    .setReporterVersion(3)
                    .report();

        } else {
            // Share start, used for every what other than 1.
            StartShareUDPParams startShareUDPParams = new StartShareUDPParams(params.fileId, what, params.size, params.shareTime);
            commonMap = new HashMap<String, Object>(1);
            commonMap.put("common", EventReporter2.gson.toJson(P2PDownloader.commonData));

            extMap = new HashMap<String, Object>(1);
            extMap.put("ext", EventReporter2.gson.toJson(startShareUDPParams));

            new UDPEvent(eventId)
                    .addActionName("开启P2P共享")
                    .addCommonData(commonMap)
                    .addExtObj(extMap)
                    .setLogTag(UDP_LOG)
                    .setSecondDomainName(ip)
                    .setDomainName(link)
                    .setOnlyUdpReport(true)
                    .setBaseReporter(true)
                    .setReporterVersion(3)
                    .report();
        }

    }

    /**
     * Progress report. The sent size and duration are derived here from the raw arguments instead
     * of being passed in ready-made.
     */
    public void downloadingP2PUDP(String fileId, long fileTotalSize, int progress, long currentMillis, long startMillis) {

        String link = P2PDownloader.INSTANCE.getUDPPostfixHost();

        // Multiplying before dividing keeps precision: 2,000,000 bytes at progress 45 gives
        // 90,000,000 / 100 = 900,000. Dividing progress by 100 first would give 0 for any progress
        // below 100.
        long size = fileTotalSize * progress / 100;
        // The cast binds to the millisecond difference before the division, so the int elapsed
        // time is then cut to whole seconds. For example, 12,500 ms becomes 12.
        int downloadSpend = (int) (currentMillis - startMillis) / 1000;
        DownloadUDPParams downloadUDPParams = new DownloadUDPParams(fileId, size, progress, downloadSpend);

        Map<String, Object> commonMap = new HashMap<String, Object>(1);
        commonMap.put("common", EventReporter2.gson.toJson(P2PDownloader.commonData));
        Map<String, Object> extMap = new HashMap<String, Object>(1);
        extMap.put("ext", EventReporter2.gson.toJson(downloadUDPParams));

        new UDPEvent(eventId)
                .addActionName("P2P下载中")
                .addCommonData(commonMap)
                .addExtObj(extMap)
                .setLogTag(UDP_LOG)
                .setSecondDomainName(ip)
                .setDomainName(link)
                .setOnlyUdpReport(true)
                .setBaseReporter(true)
                .setReporterVersion(3)
                .report();

    }

    /**
     * Unlike downloadingP2PUDP, the size and progress are sent as given and totalSpend is only
     * narrowed to int, so the caller decides their units.
     */
    public void downloadCompleteP2PUDP(String fileId, long totalSpend, long totalSize, int totalProgress) {

        String link = P2PDownloader.INSTANCE.getUDPPostfixHost();
        // This debug line uses the tag "P2PManager", not UDP_LOG, so it shows under a different
        // tag from the event's own logging.
        Logger.debug("P2PManager", "downloadCompleteP2PUDP: " + totalSpend + " - " + link);

        DownloadUDPParams downloadUDPParams = new DownloadUDPParams(fileId, totalSize, totalProgress, (int) totalSpend);

        Map<String, Object> commonMap = new HashMap<String, Object>(1);
        commonMap.put("common", EventReporter2.gson.toJson(P2PDownloader.commonData));
        Map<String, Object> extMap = new HashMap<String, Object>(1);
        extMap.put("ext", EventReporter2.gson.toJson(downloadUDPParams));
        new UDPEvent(eventId)
                .addActionName("P2P下载完成")
                .addCommonData(commonMap)
                .addExtObj(extMap)
                .setLogTag(UDP_LOG)
                .setSecondDomainName(ip)
                .setDomainName(link)
                .setOnlyUdpReport(true)
                .setBaseReporter(true)
                .setReporterVersion(3)
                .report();

    }

    /**
     * what 1 and 2 both send StopDownloadUDPParams carrying error, and only the action name
     * differs. Any other what sends StopShareUDPParamsBySystem carrying code instead. Each branch
     * uses only one of error and code and ignores the other.
     */
    public void stopP2PUDPFromSystem(String fileId, int error, int code, int what) {

        String link = P2PDownloader.INSTANCE.getUDPPostfixHost();
        if (what == 1) {
            //总下载时长超时
            StopDownloadUDPParams stopDownloadUDPParams = new StopDownloadUDPParams(fileId, what, error);

            Map<String, Object> commonMap = new HashMap<String, Object>(1);
            commonMap.put("common", EventReporter2.gson.toJson(P2PDownloader.commonData));
            Map<String, Object> extMap = new HashMap<String, Object>(1);
            extMap.put("ext", EventReporter2.gson.toJson(stopDownloadUDPParams));

            new UDPEvent(eventId)
                    .addActionName("P2P下载总时长超时")
                    .addCommonData(commonMap)
                    .addExtObj(extMap)
                    .setLogTag(UDP_LOG)
                    .setSecondDomainName(ip)
                    .setDomainName(link)
                    .setOnlyUdpReport(true)
                    .setBaseReporter(true)
                    .setReporterVersion(3)
                    .report();
        } else if (what == 2) {
            // Same bean and fields as the what 1 branch. Only the action name below separates the
            // two timeout kinds.
            StopDownloadUDPParams stopDownloadUDPParams = new StopDownloadUDPParams(fileId, what, error);

            Map<String, Object> commonMap = new HashMap<String, Object>(1);
            commonMap.put("common", EventReporter2.gson.toJson(P2PDownloader.commonData));
            Map<String, Object> extMap = new HashMap<String, Object>(1);
            extMap.put("ext", EventReporter2.gson.toJson(stopDownloadUDPParams));

            new UDPEvent(eventId)
                    .addActionName("P2P下载0进度超时")
                    .addCommonData(commonMap)
                    .addExtObj(extMap)
                    .setLogTag(UDP_LOG)
                    .setSecondDomainName(ip)
                    .setDomainName(link)
                    .setOnlyUdpReport(true)
                    .setBaseReporter(true)
                    .setReporterVersion(3)
                    .report();
        } else {
            // Share branch: code goes into the payload and error is not sent.
            StopShareUDPParamsBySystem stopShareUDPParamsBySystem
                    = new StopShareUDPParamsBySystem(fileId, what, code);

            Map<String, Object> commonMap = new HashMap<String, Object>(1);
            commonMap.put("common", EventReporter2.gson.toJson(P2PDownloader.commonData));
            Map<String, Object> extMap = new HashMap<String, Object>(1);
            extMap.put("ext", EventReporter2.gson.toJson(stopShareUDPParamsBySystem));

            new UDPEvent(eventId)
                    .addActionName("P2P共享完成")
                    .addCommonData(commonMap)
                    .addExtObj(extMap)
                    .setLogTag(UDP_LOG)
                    .setSecondDomainName(ip)
                    .setDomainName(link)
                    .setOnlyUdpReport(true)
                    .setBaseReporter(true)
                    .setReporterVersion(3)
                    .report();
        }

    }

    /**
     * what 1 reports a stopped download with systemCode and ignores userCode. Every other what
     * reports a stopped share with userCode and ignores systemCode.
     */
    public void stopP2PUDPFromUser(String fileId, int systemCode, int userCode, int what) {

        String link = P2PDownloader.INSTANCE.getUDPPostfixHost();
        if (what == 1) {

            // The download stop uses the same bean as stopP2PUDPFromSystem, with systemCode in its
            // error position.
            StopDownloadUDPParams stopDownloadUDPParams = new StopDownloadUDPParams(fileId,
                    what, systemCode);

            Map<String, Object> commonMap = new HashMap<String, Object>(1);
            commonMap.put("common", EventReporter2.gson.toJson(P2PDownloader.commonData));
            Map<String, Object> extObj = new HashMap<String, Object>(1);
            extObj.put("ext", EventReporter2.gson.toJson(stopDownloadUDPParams));

            new UDPEvent(eventId)
                    .addActionName("P2P停止下载")
                    .addCommonData(commonMap)
                    .addExtObj(extObj)
                    .setLogTag(UDP_LOG)
                    .setSecondDomainName(ip)
                    .setDomainName(link)
                    .setOnlyUdpReport(true)
                    .setBaseReporter(true)
                    .setReporterVersion(3)
                    .report();
        } else {
            // Share stop by the user, sending userCode.
            StopShareUDPParamsByUser stopShareUDPParamsByUser
                    = new StopShareUDPParamsByUser(fileId, what, userCode);

            Map<String, Object> commonMap = new HashMap<String, Object>(1);
            commonMap.put("common", EventReporter2.gson.toJson(P2PDownloader.commonData));
            Map<String, Object> extMap = new HashMap<String, Object>(1);
            extMap.put("ext", EventReporter2.gson.toJson(stopShareUDPParamsByUser));

            new UDPEvent(eventId)
                    .addActionName("P2P停止共享")
                    .addCommonData(commonMap)
                    .addExtObj(extMap)
                    .setLogTag(UDP_LOG)
                    .setSecondDomainName(ip)
                    .setDomainName(link)
                    .setOnlyUdpReport(true)
                    .setBaseReporter(true)
                    .setReporterVersion(3)
                    .report();

        }

    }

    /**
     * Sends the caller's whole file list in a single event rather than one event per task.
     */
    public void sendAllP2PTasks(List<P2PTaskListUDPParams.Files> taskFiles) {

        String link = P2PDownloader.INSTANCE.getUDPPostfixHost();

        // The list is handed to the bean as passed and is serialized only at the toJson call
        // below, so changing it before that line changes what is sent.
        P2PTaskListUDPParams p2PTaskListUDPParams = new P2PTaskListUDPParams(taskFiles);

        Map<String, Object> commonMap = new HashMap<String, Object>(1);
        commonMap.put("common", EventReporter2.gson.toJson(P2PDownloader.commonData));
        Map<String, Object> extMap = new HashMap<String, Object>(1);
        extMap.put("ext", EventReporter2.gson.toJson(p2PTaskListUDPParams));

        new UDPEvent(eventId)
                .addActionName("P2P文件列表的上报")
                .addCommonData(commonMap)
                .addExtObj(extMap)
                .setLogTag(UDP_LOG)
                .setSecondDomainName(ip)
                .setDomainName(link)
                .setOnlyUdpReport(true)
                .setBaseReporter(true)
                .setReporterVersion(3)
                .report();
    }
}
