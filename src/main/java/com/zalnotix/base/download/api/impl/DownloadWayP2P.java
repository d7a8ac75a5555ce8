/*
 * Downloads a file through the P2P service and can also share a local file through it.
 * startDownload first sets a save path on the P2P params, but only when they are valid, give a
 * positive size and the directory has enough space. It then runs a P2PTask whose callback forwards
 * each event to the DownloadWayListener. cancel stops that same P2PTask once it exists, and
 * shareFile reuses it.
 */
package com.zalnotix.base.download.api.impl;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.FileUtils;
import com.zalnotix.base.download.api.impl.model.TaskInfo;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.download.util.FileChecker;
import com.zalnotix.p2p.IP2PListener;
import com.zalnotix.p2p.P2PManager;
import com.zalnotix.p2p.P2PParams;
import com.zalnotix.p2p.P2PTask;

import java.io.File;

//P2P 下载
public class DownloadWayP2P extends AbstractDownloadWay {

    private P2PParams p2pParams;
    private P2PTask p2pTask;

    public DownloadWayP2P(TaskInfo taskInfo, P2PParams params) {
        super(taskInfo);
        this.p2pParams = params;
        // The log tag becomes FileDownloader_DownloadWayP2P.
        tag += "_" + "DownloadWayP2P";
    }

    /**
     * 解析 P2P 保存路径
     */
    private void resolveSavePath() {
        try {
            // Without a positive size no space check is possible, so the path is left as supplied.
            if (DownloadUtils.isValidParams(p2pParams) && p2pParams.size > 0) {
                // 解析下载目录
                taskInfo.savePath = DownloadUtils.resolveDir(taskInfo.context, taskInfo.savePath);
                FileUtils.mkdirs(taskInfo.savePath);
                // 空间检测
                if (FileChecker.hasEnoughSpace(taskInfo.savePath, p2pParams.size)) {
                    File savePath = new File(taskInfo.savePath, taskInfo.fileName);
                    p2pParams.path = savePath.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the params, and startDownload then substitutes a fresh empty
            // P2PParams.
            p2pParams = null;
        }
    }

    @Override
    public void startDownload(final DownloadWayListener callback) {
        Logger.info(tag, taskInfo.url + " download with p2p...");
        resolveSavePath();
        // Invalid or null params are replaced, so P2PTask is never built from null.
        p2pParams = DownloadUtils.isValidParams(p2pParams) ? p2pParams : new P2PParams();
        p2pTask = new P2PTask(p2pParams);
        P2PManager.INSTANCE.executeTask(p2pTask, new P2PDownloadCallback(callback));
    }

    public P2PParams getParams() {
        return p2pParams;
    }

    public void cancel() {
        if (p2pTask != null) {
            P2PManager.INSTANCE.cancel(p2pTask);
        }
    }

    /**
     * 分享本地文件
     *
     * @param filePath 分享文件 path
     */
    public void shareFile(String filePath) {
        if (DownloadUtils.isValidParams(p2pParams)) {
            // Reuses the download's P2PTask unless there is none or its params are invalid, in
            // which case a new one is built from this way's params.
            p2pTask = p2pTask == null || !DownloadUtils.isValidParams(p2pTask.getParams()) ? new P2PTask(p2pParams) : p2pTask ;
            p2pTask.getParams().path = filePath;
            P2PManager.INSTANCE.executeShare(p2pTask);
            Logger.info(tag, taskInfo.url + " execute p2p share file , the p2p params is " + p2pTask.getParams());
        }
    }

    /**
     * Static, so it holds no reference to the outer way. Each event is forwarded to the listener
     * and skipped when the listener is null; cancellation is not forwarded.
     */
    private static class P2PDownloadCallback extends IP2PListener.Stub {

        private DownloadWayListener mDownloadWayListener;

        P2PDownloadCallback(DownloadWayListener downloadWayListener) {
            this.mDownloadWayListener = downloadWayListener;
        }

        @Override
        public void onStartTask() {
            if (mDownloadWayListener != null) {
                mDownloadWayListener.onStart();
            }
        }

        @Override
        public void onCancel() {
            // do nothing
        }

        @Override
        public void onSuccess(String filePath) {
            if (mDownloadWayListener != null) {
                mDownloadWayListener.onSuccess(filePath);
            }
        }

        @Override
        public void onFail(String errCode) {
            if (mDownloadWayListener != null) {
                mDownloadWayListener.onFail(errCode);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mDownloadWayListener != null) {
                mDownloadWayListener.onProgress(progress);
            }
        }

    }
}
