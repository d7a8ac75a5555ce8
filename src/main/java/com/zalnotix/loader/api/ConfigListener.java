/*
 * Supplies the loader's tuning values through plain getters: report intervals, rate limits, packet
 * and page sizes, and socket timeout settings.
 */
package com.zalnotix.loader.api;

/**
 * 下载器配置
 */
public interface ConfigListener {

    long getAccelerateReportInterval();

    int getMaxLowRateCount();

    int getMinDownloadKBSecond();

    long getNormalReportInterval();

    int getPacketLength();

    int getPageLength();

    int getSocketMaxTimeoutCount();

    long getSocketTimeout();
}
