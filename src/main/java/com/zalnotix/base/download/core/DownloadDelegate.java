/*
 * Contract for one task's state and execution: setters supply url, file name, md5, package name
 * and P2P params before download() runs, and pause() and cancel() stop the running way.
 * onProgress, onDownloaded and onError are the result entry points that reach the listener, while
 * isFinished, getType, getTag and getFilePath expose state to callers.
 */
package com.zalnotix.base.download.core;

import com.zalnotix.base.download.DownloadListener;
import com.zalnotix.base.download.DownloadTask;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.p2p.P2PParams;

import java.io.File;

/**
 * 一个下载任务的状态与执行，DownloadTask 把所有调用转到这里
 */
public interface DownloadDelegate {

    void setListener(DownloadListener listener);

    void setResumable(boolean resumable);

    void setPackageName(String pkgName);

    void setUrl(String url);

    String getUrl();

    void setFileName(String fileName);

    void setMd5(String md5);

    void setP2pParams(P2PParams params);

    void setP2pEnabled(boolean p2pEnabled);

    boolean isP2pEnabled();

    /**
     * 2：带 P2P 参数、下载后共享的任务；1：普通 http 任务
     */
    int getType();

    boolean isShareTask();

    String getTag();

    String getFilePath();

    boolean isFinished();

    void setPriority(int priority);

    DownloadTask getTask();

    /**
     * 在执行线程中运行
     */
    void download();

    void pause();

    void cancel();

    void onProgress(int progress);

    /**
     * way is 0 for a file already on disk, 1 for http and 2 for P2P, as DefaultDownloadDelegate
     * uses it.
     */
    void onDownloaded(File file, int way);

    void onError(DownloadError error);

    void setError(DownloadError error);
}
