/*
 * Installs itself as the main looper's message printer and times each message from its dispatch
 * line to the following finish line. init returns one shared instance, and start and stop swap the
 * printer in and out.
 */
package com.zalnotix.base.uimonitor;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.lordara.base.debug.logger.Logger;

/**
 * 线程状态监控: times every message the main looper dispatches and logs those that hold the UI
 * thread longer than BLOCK_MILLIS.
 */
public class UiMonitor implements Printer {

    private static final String TAG = "UiMonitor";
    private static final long BLOCK_MILLIS = 500;

    private static UiMonitor sInstance;

    /**
     * Written on the dispatch line and read on the finish line, both printed on the main thread
     * for one message at a time.
     */
    private long dispatchStart;

    public static synchronized UiMonitor init(Context context) {
        if (sInstance == null) {
            sInstance = new UiMonitor();
        }
        return sInstance;
    }

    public void start() {
        // Replaces any printer already set on the main looper.
        Looper.getMainLooper().setMessageLogging(this);
    }

    public static void stop() {
        Looper.getMainLooper().setMessageLogging(null);
    }

    @Override
    public void println(String x) {
        // The looper prints ">>>>> Dispatching to ..." before a message and "<<<<< Finished to ..."
        // after it.
        if (x.startsWith(">>>>>")) {
            dispatchStart = SystemClock.uptimeMillis();
        } else if (x.startsWith("<<<<<")) {
            long cost = SystemClock.uptimeMillis() - dispatchStart;
            // Only strictly longer waits are logged: 500 ms stays silent, and 620 ms logs "UI
            // thread blocked 620 ms".
            if (cost > BLOCK_MILLIS) {
                Logger.warn(TAG, "UI thread blocked " + cost + " ms : " + x);
            }
        }
    }
}
