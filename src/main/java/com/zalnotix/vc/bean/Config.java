/*
 * Plain holder of server settings as public ints. A field never assigned keeps Java's default of
 * 0, and nothing here checks ranges.
 */
package com.zalnotix.vc.bean;

/**
 * 服务端下发的配置：播放阶段的时长（maxPool 到 waitBeginTime）以秒为单位，UDP 下载器的 timeOut 和
 * 上报间隔以毫秒为单位
 */
public class Config {
    public int maxPool;
    public int udpOnly;
    public int udpToCdn;
    public int cdnToUdp;
    public int cdnAccelTime;
    public int udpAccelTime;
    public int udpAccelTimeout;
    public int waitBeginTime;
    public int timeOut;
    public int minSpeedKB;
    public int maxLowSpeedCount;
    public int maxRetryCount;
    public int reportInterval;
    public int accelReportInterval;
}
