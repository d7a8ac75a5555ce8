/*
 * Report body for a download start that holds the file's id, size, share time and both timeouts
 * together with what, all taken from the constructor arguments.
 */
package com.zalnotix.p2p.udp.bean;

/**
 * P2P 下载开始上报的参数
 */
public class StartDownloadUDPParams {
    public String fileId;
    public int what;
    public long size;
    public int shareTime;
    public int timeout;
    public int noData;

    public StartDownloadUDPParams(String fileId, int what, long size, int shareTime, int timeout, int noData) {
        this.fileId = fileId;
        this.what = what;
        this.size = size;
        this.shareTime = shareTime;
        this.timeout = timeout;
        this.noData = noData;
    }
}
