/*
 * Singleton that posts Task objects to a main-looper Handler after a delay, so onRun always
 * executes on the main thread.
 */
package com.lordara.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程延迟执行任务
 */
public class DelayedExecutor {

    private static final DelayedExecutor INSTANCE = new DelayedExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DelayedExecutor getInstance() {
        return INSTANCE;
    }

    public void postDelayed(Task task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * run is final, so subclasses implement only onRun and cannot bypass this dispatch path.
     * TaskScheduler.Task builds on this.
     */
    public abstract static class Task implements Runnable {

        @Override
        public final void run() {
            onRun();
        }

        protected abstract void onRun();
    }
}
