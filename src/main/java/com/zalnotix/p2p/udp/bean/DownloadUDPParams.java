/*
 * Report body for download progress with file id, size, progress and elapsed seconds, all set by
 * the constructor.
 */
package com.zalnotix.p2p.udp.bean;

/**
 * P2P 下载中/下载完成上报的参数，spend 为秒
 */
public class DownloadUDPParams {
    public String fileId;
    public long size;
    public int progress;
    public int spend;

    public DownloadUDPParams(String fileId, long size, int progress, int spend) {
        this.fileId = fileId;
        this.size = size;
        this.progress = progress;
        this.spend = spend;
    }
}
