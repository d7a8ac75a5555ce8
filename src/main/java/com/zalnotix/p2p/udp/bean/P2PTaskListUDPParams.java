/*
 * Report body listing files as pairs of id and size, and the list is stored as given, not copied.
 */
package com.zalnotix.p2p.udp.bean;

import java.util.List;

/**
 * P2P 文件列表上报的参数
 */
public class P2PTaskListUDPParams {
    public List<Files> files;

    public P2PTaskListUDPParams(List<Files> files) {
        this.files = files;
    }

    /**
     * 列表中的一个文件
     */
    public static class Files {
        public String fileId;
        public long size;

        public Files(String fileId, long size) {
            this.fileId = fileId;
            this.size = size;
        }
    }
}
