/*
 * Holds one segment's URL with its duration, kept as a float so fractional seconds survive.
 */
package com.zalnotix.vc.bean;

/**
 * m3u8 中的一个片段，segmentDuration 以秒为单位
 */
public class HlsPlayItem {
    public float segmentDuration;
    public String url;

    public HlsPlayItem(float segmentDuration, String url) {
        this.segmentDuration = segmentDuration;
        this.url = url;
    }
}
