/*
 * Entry point of the download subsystem: initialize with a context and an optional directory,
 * create tasks from a url with optional P2P params and a file name, submit and schedule delegates,
 * and cancel tasks by url.
 */
package com.zalnotix.base.download.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnotix.base.download.DownloadTask;
import com.zalnotix.p2p.P2PParams;

/**
 * 下载管理：任务的创建、排队、调度与取消
 */
public interface DownloadManager {

    void initialize(@NonNull Context context);

    void initialize(@NonNull Context context, @Nullable String downloadDir);

    DownloadTask createTask(@NonNull String url, P2PParams params, String fileName);

    void submit(DownloadDelegate task);

    void schedule();

    void cancelTask(String url);

    String getDownloadDir();

    Context getContext();
}
