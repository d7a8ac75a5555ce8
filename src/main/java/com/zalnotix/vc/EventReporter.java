/*
 * Collects playback, download and tunnel events as report objects, buffers them and uploads them
 * as JSON through MonitorReq. Each public event method builds a report stamped with the next
 * sequence number from getIndex and passes it to startReport. startReport appends it to a shared
 * buffer and, while reporting is open, swaps out and uploads the buffer once it holds 15 entries.
 * Failed uploads are put back into the buffer by cacheError, capped at 1500 entries, so they go
 * out with a later batch. execute seeds the sequence and re-enables buffering after stop, which
 * clears everything, while setOpen decides whether anything is actually sent.
 */
package com.zalnotix.vc;

import com.google.gson.Gson;
import com.zalnotix.base.http.callback.base.BaseHttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.vc.bean.report.BaseReport;
import com.zalnotix.vc.bean.report.BufReport;
import com.zalnotix.vc.bean.report.CdnReport;
import com.zalnotix.vc.bean.report.M3u8Report;
import com.zalnotix.vc.bean.report.M3u8StopReport;
import com.zalnotix.vc.bean.report.MomentItem;
import com.zalnotix.vc.bean.report.MomentReport;
import com.zalnotix.vc.bean.report.TsReport;
import com.zalnotix.vc.bean.report.UdpReport;
import com.zalnotix.vc.bean.report.VcStartReport;
import com.zalnotix.vc.bean.request.MonitorReq;
import com.zalnotix.vc.bean.request.MonitorResp;

import java.util.ArrayList;
import java.util.List;

public enum EventReporter {

    INSTANCE;

    /**
     * Gate for uploads: while false, startReport only accumulates and momentReport drops its
     * report. stop turns it off and execute does not turn it back on, so setOpen(true) is needed
     * again after a restart.
     */
    private boolean isOpen = false;
    /**
     * Pending reports in arrival order. Every flush replaces it with a new list, so a flushed list
     * is held only by its upload and that upload's failure callback.
     */
    private List<BaseReport> mReportList = new ArrayList<>();
    /**
     * Set by stop and cleared by execute; while set, both new reports and failed ones coming back
     * are discarded.
     */
    private boolean isDestroy = false;

    private static final int MAX_NORMAL_CACHE_SIZE = 15;//正常缓存大小阈值
    /**
     * Hard cap on the buffer: when reporting is closed or uploads keep failing, the oldest entries
     * are dropped once 1500 are held.
     */
    private static final int MAX_CACHE_SIZE = 1500;//异常缓存大小

    /**
     * Next sequence number. It is zero until execute seeds it and is reset to zero by stop.
     */
    private long mIndex;
    /**
     * Segment last announced by tsStart; the buffering reports copy it. Before any tsStart they
     * carry null and 0, and stop does not reset these two fields.
     */
    private String mRunningTsName;
    private int mRunningTsIndex;

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * 上报VC启动
     */
    public void vcStart() {
        VcStartReport report = new VcStartReport(getIndex(), 1, "VC启动");
        report.appPkgName = VcContext.INSTANCE.getPackageName();
        report.appVersion = VcContext.INSTANCE.getVersionCode();
        // The same literal appears in momentReport and in VcContext.getConfigStr; keep all three
        // equal when changing it.
        report.sdkVersion = 10363;
        startReport(report);
    }

    /**
     * 上报VC关闭
     */
    public void vcStop() {
        startReport(new BaseReport(getIndex(), 1, "VC关闭"));
    }

    /**
     * 播放器m3u8信息
     */
    public void playerM3u8(String msg) {
        M3u8StopReport report = new M3u8StopReport(getIndex(), 2, "播放器M3U8");
        report.msg = msg;
        startReport(report);
    }

    /**
     * 播放器M3U8下载开始
     */
    public void m3u8Start(String url) {
        M3u8Report report = new M3u8Report(getIndex(), 2, "M3U8开始下载");
        report.url = url;
        startReport(report);
    }

    /**
     * 播放器M3U8下载结束
     */
    public void m3u8Stop(String url, String msg) {
        M3u8StopReport report = new M3u8StopReport(getIndex(), 2, "M3U8结束下载");
        report.url = url;
        report.msg = msg;
        startReport(report);
    }

    /**
     * 播放器TS下载开始
     */
    public void tsStart(int tsIndex, String ts) {
        // Remember the segment before reporting so later playerBufStart and playerBufStop calls
        // can attach it.
        mRunningTsIndex = tsIndex;
        mRunningTsName = ts;
        TsReport report = new TsReport(getIndex(), 3, "TS开始下载");
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = "播放器请求ts";
        startReport(report);
    }

    /**
     * 播放器TS下载结束
     */
    public void tsStop(int tsIndex, String ts, String msg) {
        TsReport report = new TsReport(getIndex(), 3, "TS结束下载");
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = msg;
        startReport(report);
    }

    /**
     * 播放器缓冲开始
     */
    public void playerBufStart() {
        // There are no segment arguments here; the fields saved by the most recent tsStart are
        // used instead.
        BufReport report = new BufReport(getIndex(), 0, "播放器开始缓冲");
        report.tsIndex = mRunningTsIndex;
        report.ts = mRunningTsName;
        startReport(report);
    }

    /**
     * 播放器缓冲结束
     */
    public void playerBufStop() {
        BufReport report = new BufReport(getIndex(), 0, "播放器结束缓冲");
        report.tsIndex = mRunningTsIndex;
        report.ts = mRunningTsName;
        startReport(report);
    }

    /**
     * 触发打通道
     */
    public void tunnelStart(int tsIndex, String ts, String msg) {
        TsReport report = new TsReport(getIndex(), 3, "开始打通道");
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = msg;
        startReport(report);
    }

    public void tunnelStop(int tsIndex, String ts, String msg) {
        TsReport report = new TsReport(getIndex(), 3, "结束打通道");
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = msg;
        startReport(report);
    }

    /**
     * 订阅开始
     */
    public void subscribeStart(int tsIndex, String ts, String msg) {
        TsReport report = new TsReport(getIndex(), 3, "开始订阅");
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = msg;
        startReport(report);
    }

    public void subscribeStop(int tsIndex, String ts, String msg) {
        TsReport report = new TsReport(getIndex(), 3, "结束订阅");
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = msg;
        startReport(report);
    }

    /**
     * 图片切片开始
     */
    public void bitmapStart(int tsIndex, String ts, String msg) {
        TsReport report = new TsReport(getIndex(), 3, "开始请求数据");
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = msg;
        startReport(report);
    }

    /**
     * 图片切片结束
     */
    public void bitmapStop(int tsIndex, String ts, String msg) {
        TsReport report = new TsReport(getIndex(), 3, "结束请求数据");
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = msg;
        startReport(report);
    }

    /**
     * udp下载开始
     */
    public void udpStart(int tsIndex, String ts, String msg, String reqId) {
        // Only the UDP start report carries reqId; udpStop sends a plain TsReport without it.
        UdpReport report = new UdpReport(getIndex(), 3, "UDP开始下载");
        report.reqId = reqId;
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = msg;
        startReport(report);
    }

    /**
     * udp下载结束
     */
    public void udpStop(int tsIndex, String ts, String msg) {
        TsReport report = new TsReport(getIndex(), 3, "UDP结束下载");
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = msg;
        startReport(report);
    }

    /**
     * cdn下载开始
     */
    public void cdnStart(int tsIndex, String ts, String url, long duration, String reqId) {
        CdnReport report = new CdnReport(getIndex(), 3, "CDN开始下载");
        report.reqId = reqId;
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.url = url;
        // The duration is folded into msg as text, e.g. 3000 gives "CDN开始下载, 提前缓冲时长 3000".
        report.msg = "CDN开始下载, 提前缓冲时长 " + duration;
        startReport(report);
    }

    /**
     * cdn下载结束
     */
    public void cdnStop(int tsIndex, String ts, String url, String msg) {
        TsReport report = new TsReport(getIndex(), 3, "CDN结束下载");
        report.tsIndex = tsIndex;
        report.ts = ts;
        report.msg = url;
        report.msg = msg;
        startReport(report);
    }

    /**
     * 实时上报
     */
    public void momentReport(String globalMsg, List<MomentItem> list) {
        // Unlike the other events, this report skips the buffer and is sent on its own at once, so
        // while reporting is closed it is dropped rather than kept for later.
        if (!isOpen) {
            return;
        }
        MomentReport report = new MomentReport(getIndex(), 1, "实时上报");
        // e.g. "stalled" becomes "stalled" followed by a newline and "sdk版本 10363".
        report.globalMsg = globalMsg + "\nsdk版本 10363";
        report.list = list;
        record(report);
    }

    /**
     * 初始化
     */
    public synchronized void execute() {
        isDestroy = false;
        // Seeded only once per session so repeated execute calls keep the sequence running; e.g. a
        // clock reading of 1,000 ms seeds 10,000, and the first report gets 10,000.
        if (mIndex == 0) {
            mIndex = System.currentTimeMillis() * 10;
        }
    }

    /**
     * 释放资源
     */
    public synchronized void stop() {
        // Cached reports are discarded, not uploaded. Clearing isOpen means a later execute leaves
        // uploading off until setOpen(true).
        isDestroy = true;
        isOpen = false;
        mIndex = 0;
        mReportList.clear();
    }


    /**
     * 先缓存，缓存数量达到阈值后批量上报
     */
    private synchronized void startReport(BaseReport report) {
        // Reports arriving between stop and the next execute are lost.
        if (isDestroy) return;
        // Adding to an empty buffer cannot reach the flush threshold, so the size checks are
        // skipped.
        if (mReportList.isEmpty()) {
            mReportList.add(report);
        } else {
            // Drop the oldest entry first so the buffer never grows past 1500; this only happens
            // while reporting is closed or uploads fail.
            if (mReportList.size() >= MAX_CACHE_SIZE) {
                mReportList.remove(0);
            }
            mReportList.add(report);
            // Example: with reporting open and 14 reports buffered, the 15th triggers an upload of
            // all 15. If reporting was closed for a while, the first report after opening uploads
            // the whole backlog, up to 1500 entries, in one request.
            if (isOpen && mReportList.size() >= MAX_NORMAL_CACHE_SIZE) {
                //达到阈值
                List<BaseReport> list = mReportList;
                // Swap before sending so reports added during the upload, or re-added by its
                // failure callback, land in a fresh list rather than the one being serialised. The
                // request is started while this object's lock is still held.
                mReportList = new ArrayList<>();
                record(list);
            }
        }
    }

    /**
     * 当前操作超过阈值的上报在此处理
     */
    private void record(List<BaseReport> list) {
        // On an HTTP error the whole batch goes back into the buffer through cacheError; only the
        // error path is overridden, so success needs no action.
        BaseHttpCallback callback = new BaseHttpCallback() {
            @Override
            public void onHttpError(String originUrl, int errorCode, HttpError errorStr) {
                cacheError(list);
            }
        };
        // The batch is serialised as a JSON array; the single-report overload sends a bare object
        // instead.
        String json = new Gson().toJson(list);
        MonitorReq monitorReq = new MonitorReq(json);
        monitorReq.execute(callback, MonitorResp.class);
    }

    /**
     * 单个上报
     */
    private void record(BaseReport report) {
        // A failed single report rejoins the buffer and is sent with the next batch, not retried
        // on its own.
        BaseHttpCallback callback = new BaseHttpCallback() {
            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                cacheError(report);
            }
        };

        String json = new Gson().toJson(report);
        MonitorReq monitorReq = new MonitorReq(json);
        monitorReq.execute(callback, MonitorResp.class);
    }

    /**
     * Appends a failed batch after whatever was buffered since it was taken, keeping only its
     * newest entries that fit under the cap. Example: 1000 buffered and 600 failed gives over =
     * 100, so the first 100 failed reports are dropped and 500 kept, filling the buffer to 1500.
     * With 1500 buffered and 15 failed, over equals the batch size and nothing is kept.
     */
    private synchronized void cacheError(List<BaseReport> list) {
        if (isDestroy) return;
        int size = mReportList.size();
        int allSize = list.size() + size;
        int over = allSize - MAX_CACHE_SIZE;

        if (over > 0) {
            if (over < list.size()) {
                list = list.subList(over, list.size());
            } else {
                return;
            }
        }
        mReportList.addAll(list);
    }

    /**
     * A failed single report is kept only while fewer than 1499 reports are buffered, otherwise it
     * is dropped; nothing here triggers an upload.
     */
    private synchronized void cacheError(BaseReport report) {
        if (isDestroy) return;
        int size = mReportList.size();
        if (size >= MAX_CACHE_SIZE - 1) return;
        mReportList.add(report);
    }

    /**
     * Post-increment returns the current value and then advances it; being synchronized, two
     * concurrent callers never get the same number.
     */
    private synchronized long getIndex() {
        return mIndex++;
    }
}
