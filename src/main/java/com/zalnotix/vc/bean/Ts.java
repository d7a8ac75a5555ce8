/*
 * Segment description as the server sends it; TsItem turns it into a cache entry with a
 * millisecond duration.
 */
package com.zalnotix.vc.bean;

/**
 * 资源响应中的一个片段。duration 以秒为单位，fileSize 为字节数（vd 片段为 0）
 */
public class Ts {
    public String fileId;
    public String url;
    public float duration;
    public int fileSize;
}
