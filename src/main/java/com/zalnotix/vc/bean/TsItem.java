/*
 * Built from a server Ts plus cache bookkeeping. The constructor copies the segment fields,
 * converts seconds to milliseconds and picks the route from the accelerate string.
 */
package com.zalnotix.vc.bean;

import com.zalnotix.vc.util.HlsUtil;

/**
 * 缓存中的一个片段：本地连续的 index、服务端的序号、所属资源和节点池，时长为毫秒
 */
public class TsItem {

    public String fileId;
    public String url;
    public int fileSize;
    public int duration;
    public int index;
    public int serverIndex;
    public int resourceKey;
    public int hostKey;
    public boolean isEnd;
    /**
     * 2 走 CDN 加速，1 走 UDP
     */
    public int route;

    public TsItem(Ts ts, int index, int serverIndex, int resourceKey, int hostKey, boolean isEnd, String accelerate) {
        this.fileId = ts.fileId;
        this.url = ts.url;
        this.fileSize = ts.fileSize;
        // The cast truncates: 2.5 s becomes 2500 ms, and 9.9996 s becomes 9999 ms.
        this.duration = (int) (ts.duration * 1000.0F);
        this.index = index;
        this.serverIndex = serverIndex;
        this.resourceKey = resourceKey;
        this.hostKey = hostKey;
        this.isEnd = isEnd;
        // Only "cdn", in any letter case, selects 2; any other value, null included, falls back to
        // 1.
        this.route = "cdn".equalsIgnoreCase(accelerate) ? 2 : 1;
    }

    /**
     * vd 片段来自直接请求的 m3u8（fileId 为 "vd" + url 的 md5），只能从 CDN 获取
     */
    public boolean vd() {
        return HlsUtil.isVdFileId(fileId);
    }
}
