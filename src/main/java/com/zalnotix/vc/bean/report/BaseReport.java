/*
 * Shared header of every monitor event. Subclasses add public fields that their constructors leave
 * unset.
 */
package com.zalnotix.vc.bean.report;

/**
 * 监控上报的一条事件。type: 0 播放器缓冲, 1 VC, 2 M3U8, 3 TS
 */
public class BaseReport {
    public long index;
    public int type;
    public String event;

    public BaseReport(long index, int type, String event) {
        this.index = index;
        this.type = type;
        this.event = event;
    }
}
