/*
 * Mutable parameter set for one file, with public fields filled by the caller.
 */
package com.zalnotix.p2p;

/**
 * 一个 P2P 文件的参数
 */
public class P2PParams {
    /** 文件在 P2P 网络中的 id */
    public String fileId;
    /** 文件大小（字节） */
    public long size;
    /** 下载完成后的共享时长 */
    public int shareTime;
    /** 下载总时长超时 */
    public int timeout;
    /** 无进度超时 */
    public int noData;
    /** 文件保存路径 */
    public String path;

    @Override
    public String toString() {
        // Prints every field as a name = value pair on one line.
        return "fileId = " + fileId + ", size = " + size + ", shareTime = " + shareTime + ", timeout = " + timeout
                + ", noData = " + noData + ", path = " + path;
    }
}
