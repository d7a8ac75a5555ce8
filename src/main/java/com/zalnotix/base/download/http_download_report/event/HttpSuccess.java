/*
 * Report event that wraps a successful http DownloadRecord; its toString is the text
 * DownloadReporter logs.
 */
package com.zalnotix.base.download.http_download_report.event;

import com.zalnotix.base.download.downloader.DownloadRecord;

/**
 * http 下载成功
 */
public class HttpSuccess {
    private final DownloadRecord record;

    public HttpSuccess(DownloadRecord record) {
        this.record = record;
    }

    @Override
    public String toString() {
        return "http download success : " + record;
    }
}
