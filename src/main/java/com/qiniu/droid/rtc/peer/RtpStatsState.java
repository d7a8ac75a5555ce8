/*
 * Previous poll time and cumulative counters that PeerSession diffs against to get per-interval
 * rates.
 */
package com.qiniu.droid.rtc.peer;

public class RtpStatsState {
    public long lastTimeMs;
    public long videoBytes;
    public long audioBytes;
    public long videoPacketsLost;
    public long audioPacketsLost;
    public long videoPacketsSent;
    public long audioPacketsSent;
}
