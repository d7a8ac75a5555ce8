/*
 * schedule quits any earlier thread, starts a new HandlerThread at background priority and posts a
 * runnable that, after the delay, runs the task and reposts itself every period ms. It stops when
 * stop is called or when maxCount runs are done.
 */
package com.zalnotix.vc.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

/**
 * Runs a task repeatedly on its own background thread.
 */
public class TimerUtil {
    /**
     * Never reset once set, so a stopped instance does not run tasks again; the progress tracker
     * creates a new TimerUtil for each start.
     */
    private boolean mStopped = false;
    private int mRunCount = 0;
    private HandlerThread mThread;

    public synchronized void schedule(final Runnable task, final long period, long delay, final int maxCount) {
        mRunCount = 0;
        if (mThread != null) {
            mThread.quit();
            mThread.interrupt();
        }
        String name = "TimerUtil_" + SystemClock.elapsedRealtime();
        mThread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        mThread.start();
        final Handler handler = new Handler(mThread.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // a negative maxCount means no limit
                if (!mStopped && (maxCount < 0 || mRunCount < maxCount) ) {
                    task.run();
                    mRunCount++;
                    // The next run is posted after the task finishes, so the gap between starts is
                    // the period plus the task's run time.
                    handler.postDelayed(this, period);
                }
            }
        }, delay);
    }

    public synchronized void stop() {
        mStopped = true;
        if (mThread != null) {
            mThread.quit();
            mThread.interrupt();
        }
    }

}
