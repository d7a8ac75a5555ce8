/*
 * Report body for a share the user stopped, with file id, what and userCode.
 */
package com.zalnotix.p2p.udp.bean;

/**
 * 用户停止 P2P 共享上报的参数
 */
public class StopShareUDPParamsByUser {
    public String fileId;
    public int what;
    public int userCode;

    public StopShareUDPParamsByUser(String fileId, int what, int userCode) {
        this.fileId = fileId;
        this.what = what;
        this.userCode = userCode;
    }
}
