/*
 * Report body for a stopped download, holding file id, what and an error value.
 */
package com.zalnotix.p2p.udp.bean;

/**
 * P2P 下载停止上报的参数
 */
public class StopDownloadUDPParams {
    public String fileId;
    public int what;
    public int error;

    public StopDownloadUDPParams(String fileId, int what, int error) {
        this.fileId = fileId;
        this.what = what;
        this.error = error;
    }
}
