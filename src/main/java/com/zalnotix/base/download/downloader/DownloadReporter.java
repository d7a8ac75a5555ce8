/*
 * Singleton sink for report events: it logs String.valueOf(event), so an event's toString, as in
 * HttpSuccess and HttpFail, is what gets recorded.
 */
package com.zalnotix.base.download.downloader;

import com.lordara.base.debug.logger.Logger;

/**
 * http 下载结果上报（HttpSuccess / HttpFail）
 */
public class DownloadReporter {
    private static final DownloadReporter INSTANCE = new DownloadReporter();

    public static DownloadReporter getInstance() {
        return INSTANCE;
    }

    public void report(Object event) {
        Logger.info("DownloadReporter", String.valueOf(event));
    }
}
