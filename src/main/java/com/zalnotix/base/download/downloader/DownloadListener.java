/*
 * Per-request recorder that lets the http way write total and downloaded sizes into the
 * DownloadRecord fields used for reporting.
 */
package com.zalnotix.base.download.downloader;

/**
 * http 下载过程中更新记录
 */
public class DownloadListener extends DownloadRecord {

    public DownloadListener(String url) {
        super(url);
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * @param downloadedSize 本次请求已写入的字节数
     */
    public void onProgress(int downloadedSize) {
        // Overwrites rather than adds, so each call must pass the running total.
        this.downloadedSize = downloadedSize;
    }
}
