/*
 * Report body for a share the system stopped, with file id, what and code.
 */
package com.zalnotix.p2p.udp.bean;

/**
 * 系统停止 P2P 共享上报的参数
 */
public class StopShareUDPParamsBySystem {
    public String fileId;
    public int what;
    public int code;

    public StopShareUDPParamsBySystem(String fileId, int what, int code) {
        this.fileId = fileId;
        this.what = what;
        this.code = code;
    }
}
