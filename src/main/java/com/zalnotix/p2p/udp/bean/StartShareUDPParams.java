/*
 * Report body for a share start with file id, what, size and share time, all set by the
 * constructor.
 */
package com.zalnotix.p2p.udp.bean;

/**
 * P2P 共享开始上报的参数
 */
public class StartShareUDPParams {
    public String fileId;
    public int what;
    public long size;
    public int shareTime;

    public StartShareUDPParams(String fileId, int what, long size, int shareTime) {
        this.fileId = fileId;
        this.what = what;
        this.size = size;
        this.shareTime = shareTime;
    }
}
