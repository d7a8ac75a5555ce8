/*
 * Report event that pairs an http DownloadRecord with its DownloadError; toString builds the line
 * DownloadReporter logs, adding the error's code and message.
 */
package com.zalnotix.base.download.http_download_report.event;

import com.zalnotix.base.download.downloader.DownloadRecord;
import com.zalnotix.base.download.error.DownloadError;

/**
 * http 下载失败
 */
public class HttpFail {
    private final DownloadRecord record;
    private final DownloadError error;

    public HttpFail(DownloadRecord record, DownloadError error) {
        this.record = record;
        this.error = error;
    }

    @Override
    public String toString() {
        // error must be non-null, because getCode and getMessage are called on it.
        return "http download fail : " + record + ", code = " + error.getCode() + ", error = " + error.getMessage();
    }
}
