/*
 * Holds one http download's figures and formats them as one log line; spend is end time minus
 * creation time, or the time elapsed so far if setTime was never called.
 */
package com.zalnotix.base.download.downloader;

/**
 * 一次 http 下载的记录，用于上报：url、文件大小、已下载字节数、开始与结束时间
 */
public class DownloadRecord {
    protected final String url;
    /**
     * Set when the record is constructed, so spend counts from object creation.
     */
    protected final long startTime = System.currentTimeMillis();
    protected int totalSize;
    protected long downloadedSize;
    private long time;

    public DownloadRecord(String url) {
        this.url = url;
    }

    /**
     * 结束时间
     */
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "url = " + url + ", totalSize = " + totalSize + ", downloadedSize = " + downloadedSize
                + ", spend = " + ((time > 0 ? time : System.currentTimeMillis()) - startTime) + "ms";
    }
}
