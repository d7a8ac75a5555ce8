/*
 * Forwards delayed tasks to the DelayedExecutor singleton, so they run on the main thread.
 */
package com.lordara.base.utils;

/**
 * 在主线程延迟执行任务（DelayedExecutor 的另一种写法）
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Task task, long delayMillis) {
        DelayedExecutor.getInstance().postDelayed(task, delayMillis);
    }

    /**
     * Adds one more final layer: DelayedExecutor.Task.run calls onRun, which is sealed here to
     * call doTask. Subclasses implement only doTask.
     */
    public abstract static class Task extends DelayedExecutor.Task {

        @Override
        protected final void onRun() {
            doTask();
        }

        protected abstract void doTask();
    }
}
