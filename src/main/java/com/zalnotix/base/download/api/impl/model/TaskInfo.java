/*
 * Mutable per-run inputs filled by DefaultDownloadDelegate.download() and shared by the ways;
 * handler is the main-thread channel results go back through.
 */
package com.zalnotix.base.download.api.impl.model;

import android.content.Context;
import android.os.Handler;

/**
 * 一次下载的参数，由各下载方式共用；结果经 handler 发回任务
 */
public class TaskInfo {
    public Context context;
    public String url;
    public String md5;
    public String packageName;
    public String savePath;
    public String fileName;
    public Handler handler;
}
