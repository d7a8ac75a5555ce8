/*
 * Measures transfer speed in bytes per second from cumulative counters, recomputing only when at
 * least calculateDuration milliseconds have passed on the elapsedRealtime clock. The first call
 * only starts the clock, and calls made before the window ends change nothing. The first window
 * measures against the sizes given to the constructor.
 */
package com.zalnotix.loader.bean;

import android.os.SystemClock;

public class Rate {

    private long lastTotalSize;

    private long lastValidSize;

    private long lastSecondValidRate;

    private long lastSecondTotalRate;

    private long calculateRateTime;

    /**
     * Number of consecutive windows whose valid rate fell below slowThreshold. One window at or
     * above the threshold resets it to 0.
     */
    private int keepOnSlowCount;

    private long slowThreshold;

    private long calculateDuration;

    public Rate(long totalSize, long validSize, long threshold, long duration) {
        lastTotalSize = totalSize;
        lastValidSize = validSize;
        slowThreshold = threshold;
        calculateDuration = duration;
    }

    public void calculate(long totalSize, long validSize) {
        long currentTime = SystemClock.elapsedRealtime();
        if (calculateRateTime > 0) {
            long duration = currentTime - calculateRateTime;
            if (duration >= calculateDuration) {
                calculateRateTime = currentTime;
                long lastTotal = lastTotalSize;
                long lastValid = lastValidSize;
                lastTotalSize = totalSize;
                lastValidSize = validSize;
                // Scaled by the real elapsed time, not the nominal window: 300000 new bytes over
                // 1500 ms give 200000 bytes per second.
                lastSecondTotalRate = (totalSize - lastTotal) * 1000L / duration;
                lastSecondValidRate = (validSize - lastValid) * 1000L / duration;
                if (lastSecondValidRate < slowThreshold) {
                    keepOnSlowCount++;
                } else {
                    keepOnSlowCount = 0;
                }
            }
        } else {
            calculateRateTime = currentTime;
        }
    }


    public int getKeepOnSlowCount() {
        return keepOnSlowCount;
    }

    public long getLastSecondTotalRate() {
        return lastSecondTotalRate;
    }

    public long getLastSecondValidRate() {
        return lastSecondValidRate;
    }


}
