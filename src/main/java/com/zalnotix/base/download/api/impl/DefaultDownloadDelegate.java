/*
 * Runs one download task. download() copies the fields set beforehand into a new TaskInfo, then
 * starts a P2P way when P2P is enabled and the params carry a fileId, and an http way otherwise.
 * Way callbacks arrive on the download thread and are forwarded through a DownloadHandler bound to
 * the main looper. onProgress, onDownloaded and onError pass results to the listener, and the
 * volatile paused and cancelled flags gate every one of those calls. Every terminal path (success,
 * error, cancel, already cancelled) calls Downloader.schedule().
 */
package com.zalnotix.base.download.api.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.FileUtils;
import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadTask;
import com.zalnotix.base.download.Downloader;
import com.zalnotix.base.download.api.impl.model.TaskInfo;
import com.zalnotix.base.download.core.DownloadDelegate;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.p2p.P2PParams;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * 默认的下载任务：可用 P2P 时先用 P2P，失败再用 http；结果经 DownloadHandler 在主线程回调
 * way：0 本地已有文件，1 http，2 P2P
 */
public class DefaultDownloadDelegate implements DownloadDelegate {
    private static final String TAG = "FileDownloader";

    private final Context context;
    private final OkHttpClient httpClient;
    private final DownloadTask task;
    private DownloadListener listener;
    /**
     * When false, download() deletes any file already at the target path before a way starts, so
     * the earlier file is not kept.
     */
    private boolean resumable = true;
    private String packageName;
    private String url;
    private String md5;
    private String fileName;
    private P2PParams p2pParams;
    private boolean p2pEnabled;
    private int priority;
    private DownloadError error;
    /**
     * Set to savePath/fileName by download(), then replaced by the delivered file's absolute path
     * in onDownloaded; getFilePath returns whichever was set last.
     */
    private String filePath;
    private TaskInfo taskInfo;
    /**
     * The running way, which pause() and cancel() stop; it is replaced when the http fallback
     * starts.
     */
    private AbstractDownloadWay way;
    /**
     * Kept apart from way so that, after a switch to http, the P2P way is still there to verify
     * P2P files and to share the finished file.
     */
    private DownloadWayP2P p2pWay;
    /**
     * Volatile because cancel() and the callbacks may run on different threads; download() resets
     * it.
     */
    private volatile boolean finished;
    /** 暂停后，已发出的请求的结果不再回调 */
    private volatile boolean paused;
    /**
     * Unlike paused, this flag is never reset, so a cancelled delegate stays cancelled and later
     * download() calls only reschedule.
     */
    private volatile boolean cancelled;

    public DefaultDownloadDelegate(Context context, OkHttpClient httpClient, DownloadTask task) {
        this.context = context;
        this.httpClient = httpClient;
        this.task = task;
    }

    @Override
    public void download() {
        if (cancelled) {
            // 排队时已取消，让出位置
            Downloader.schedule();
            return;
        }
        // Clearing both flags lets a paused task be started again through this same method.
        paused = false;
        finished = false;
        taskInfo = new TaskInfo();
        taskInfo.context = context;
        taskInfo.url = url;
        taskInfo.md5 = md5;
        taskInfo.packageName = packageName;
        taskInfo.savePath = DownloadUtils.resolveDir(context, Downloader.getDownloadDir());
        taskInfo.fileName = TextUtils.isEmpty(fileName) ? Uri.parse(url).getLastPathSegment() : fileName;
        // A new handler per run, bound to the main looper, so everything posted through it runs on
        // the main thread.
        taskInfo.handler = new DownloadHandler(Looper.getMainLooper(), task);
        filePath = new File(taskInfo.savePath, taskInfo.fileName).getAbsolutePath();
        if (!resumable) {
            FileUtils.delete(filePath);
        }
        // isValidParams needs non-null params with a non-empty fileId; if either check fails the
        // task goes straight to http.
        if (p2pEnabled && DownloadUtils.isValidParams(p2pParams)) {
            p2pWay = new DownloadWayP2P(taskInfo, p2pParams);
            way = p2pWay;
            p2pWay.startDownload(new WayListener(2));
        } else {
            downloadWithHttp();
        }
    }

    /**
     * Used both as the direct path and as the P2P fallback; each call makes a fresh record and
     * http way and replaces way.
     */
    private void downloadWithHttp() {
        // The record collects sizes for reporting and is handed to both the way and verifyFile.
        final com.zalnotix.base.download.downloader.DownloadListener record =
                new com.zalnotix.base.download.downloader.DownloadListener(url);
        final DownloadWayHttp httpWay = new DownloadWayHttp(taskInfo, record, httpClient, 2048);
        way = httpWay;
        httpWay.startDownload(new WayListener(1) {
            // Overridden so httpWay verifies with its record and way 1; the inherited onSuccess
            // calls p2pWay, which is null when http was chosen directly.
            @Override
            public void onSuccess(String filePath) {
                httpWay.verifyFile(record, new File(filePath), 1);
            }
        });
    }

    /**
     * 下载方式的回调，在下载线程中运行
     */
    private class WayListener implements DownloadWayListener {
        /**
         * 1 for http, 2 for P2P; it picks the onStart label and is passed to verifyFile.
         */
        private final int way;

        WayListener(int way) {
            this.way = way;
        }

        @Override
        public void onStart() {
            // Posted, not called, so listener.onStart runs on the main thread; the flags are read
            // when the runnable runs, so a pause or cancel after posting suppresses it.
            taskInfo.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && !paused && !cancelled) {
                        listener.onStart(task, way == 2 ? "p2p" : "http");
                    }
                }
            });
        }

        @Override
        public void onProgress(int progress) {
            // Progress travels as the message's arg1 through the handler instead of going straight
            // to the listener.
            taskInfo.handler.obtainMessage(256, progress, 0).sendToTarget();
        }

        @Override
        public void onSuccess(String filePath) {
            // Default success path for the P2P way: p2pWay verifies with no http record.
            p2pWay.verifyFile(null, new File(filePath), way);
        }

        @Override
        public void onFail(String errCode) {
            // P2P 失败，记下错误后改用 http
            Logger.info(TAG, url + " p2p fail : " + errCode + " , download with http");
            // The P2P error is posted to the handler before the http retry starts.
            taskInfo.handler.obtainMessage(260, new DownloadError("p2p fail : " + errCode)).sendToTarget();
            // No fallback once paused or cancelled, so a pause ends the chain here.
            if (!paused && !cancelled) {
                downloadWithHttp();
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        if (listener != null && !paused && !cancelled) {
            listener.onProgress(task, progress);
        }
    }

    @Override
    public void onDownloaded(File file, int way) {
        // Late results are dropped; for a paused task finished stays false, so isFinished reports
        // it as not done.
        if (paused || cancelled) {
            return;
        }
        finished = true;
        filePath = file.getAbsolutePath();
        if (listener != null) {
            // way == 0 marks a file that was already on disk; the way code is passed along too.
            listener.onSuccess(task, file, way == 0, way);
        }
        if (isShareTask()) {
            (p2pWay != null ? p2pWay : new DownloadWayP2P(taskInfo, p2pParams)).shareFile(filePath);
        }
        Downloader.schedule();
    }

    @Override
    public void onError(DownloadError error) {
        if (paused || cancelled) {
            return;
        }
        finished = true;
        this.error = error;
        Logger.error(TAG, error.getMessage());
        if (listener != null) {
            // The error's simple class name, e.g. "MD5Error", is passed as the failure code
            // string.
            listener.onFail(task, error.getClass().getSimpleName(), error, false);
        }
        Downloader.schedule();
    }

    @Override
    public void setError(DownloadError error) {
        // Only stores the error: no listener call and no scheduling.
        this.error = error;
    }

    @Override
    public void pause() {
        // Unlike cancel(), this neither sets finished nor calls schedule.
        paused = true;
        if (way != null) {
            way.cancel();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        finished = true;
        // way is null if download() never ran, so only the flags and the schedule call apply then.
        if (way != null) {
            way.cancel();
        }
        Downloader.schedule();
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    @Override
    public void setPackageName(String pkgName) {
        this.packageName = pkgName;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public void setP2pParams(P2PParams params) {
        this.p2pParams = params;
    }

    @Override
    public void setP2pEnabled(boolean p2pEnabled) {
        this.p2pEnabled = p2pEnabled;
    }

    @Override
    public boolean isP2pEnabled() {
        return p2pEnabled;
    }

    @Override
    public int getType() {
        // Decided by the params alone, not by p2pEnabled, so a task with valid params and P2P
        // disabled still reports 2.
        return DownloadUtils.isValidParams(p2pParams) ? 2 : 1;
    }

    @Override
    public boolean isShareTask() {
        return DownloadUtils.isValidParams(p2pParams) && p2pParams.shareTime > 0;
    }

    @Override
    public String getTag() {
        // getType() returns 2 only when p2pParams is non-null, so reading fileId here is guarded.
        return getType() == 2 ? p2pParams.fileId : url;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public DownloadTask getTask() {
        return task;
    }
}
