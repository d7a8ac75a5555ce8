/*
 * Gives the app three shared executors and a main-looper Handler for moving work off or onto the
 * UI thread. The cached pool hands each task at once to an idle or new daemon thread. The IO pool
 * runs a bounded set of daemon threads behind a 128-slot queue, and the single pool runs tasks one
 * after another. submit and runOnCache use the cached pool, execute and runOnIO the IO pool, and
 * runOnSingle the single pool. Each has a variant that runs the task at background priority
 * through withPriority.
 */
package com.lordara.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具
 *
 */

public class ThreadPools {

    public static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * There are at least 4 core IO threads; with 8 processors the IO pool has 8 core threads and
     * up to 17 in all.
     */
    private static final int CORE_POOL_SIZE = Math.max(4, PROCESSOR_COUNT);

    private static final ThreadFactory IO_THREAD_FACTORY = new ThreadFactory() {

        // Atomic because several submitting threads can create pool threads at the same time.
        private final AtomicInteger ioCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread t = new Thread(runnable, "XMThreadPool-io #" + ioCounter.getAndIncrement());
            t.setPriority(Thread.MIN_PRIORITY + 1);
            t.setDaemon(true);
            return t;
        }
    };

    private static final ThreadFactory SINGLE_THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger singleCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread t = new Thread(runnable, "XMThreadPool-single #" + singleCounter.getAndIncrement());
            // Unlike the other factories, single-pool threads are not daemons and run just below
            // normal priority.
            t.setPriority(Thread.NORM_PRIORITY - 1);
            return t;
        }
    };

    private static final ThreadFactory CACHE_THREAD_FACTORY = new ThreadFactory() {

        private final AtomicInteger cacheCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread t = new Thread(runnable, "XMThreadPool-cache #" + cacheCounter.getAndIncrement());
            t.setPriority(Thread.MIN_PRIORITY);
            t.setDaemon(true);
            return t;
        }
    };

    /**
     * With no core threads and a SynchronousQueue, each task goes straight to an idle thread or a
     * new one, so nothing queues; threads idle for 30 seconds end.
     */
    public static final ExecutorService CACHED_EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), CACHE_THREAD_FACTORY);

    public static final ExecutorService SINGLE_EXECUTOR = createSingleExecutor();

    public static final ExecutorService IO_EXECUTOR = createIoExecutor();

    private static ExecutorService createIoExecutor() {
        // Threads above the core size start only once the 128-slot queue is full. When the maximum
        // is also busy, DiscardOldestPolicy drops the oldest queued task, whose Future from submit
        // then never completes.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                CORE_POOL_SIZE * 2 + 1,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                IO_THREAD_FACTORY,
                new ThreadPoolExecutor.DiscardOldestPolicy());

        // Core threads also end after 30 idle seconds.
        executor.allowCoreThreadTimeOut(true);

        return executor;
    }

    private static ExecutorService createSingleExecutor() {
        // Unbounded queue: tasks run one at a time in submission order and are not rejected for
        // lack of room. The thread ends after 60 idle seconds, and a new one is made on demand.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                SINGLE_THREAD_FACTORY);

        executor.allowCoreThreadTimeOut(true);

        return executor;
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static ExecutorService getCachePool() {
        return CACHED_EXECUTOR;
    }

    public static ExecutorService getIOPool() {
        return IO_EXECUTOR;
    }

    public static ExecutorService getSinglePool() {
        return SINGLE_EXECUTOR;
    }

    public static ExecutorService getSingleThreadPool() {
        return SINGLE_EXECUTOR;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    /**
     * UI线程中执行，已在UI线程时直接执行
     */
    public static void runOnUi(Runnable runnable) {
        // Runs synchronously on the main thread, so unlike post the task finishes before runOnUi
        // returns there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * submit captures a task's exception in the returned Future instead of letting it reach the
     * thread.
     */
    public static Future<?> runOnCache(Runnable runnable) {
        return CACHED_EXECUTOR.submit(runnable);
    }

    public static Future<?> runOnCache(boolean isLowPriority, Runnable runnable) {
        return CACHED_EXECUTOR.submit(withPriority(isLowPriority, runnable));
    }

    public static Future<?> runOnIO(Runnable runnable) {
        return IO_EXECUTOR.submit(runnable);
    }

    public static Future<?> runOnIO(Runnable runnable, boolean isLowPriority) {
        return IO_EXECUTOR.submit(withPriority(isLowPriority, runnable));
    }

    public static Future<?> runOnIO(boolean isLowPriority, Runnable runnable) {
        return IO_EXECUTOR.submit(withPriority(isLowPriority, runnable));
    }

    public static Future<?> runOnSingle(Runnable runnable) {
        return SINGLE_EXECUTOR.submit(runnable);
    }

    public static Future<?> runOnSingle(boolean isLowPriority, Runnable runnable) {
        return SINGLE_EXECUTOR.submit(withPriority(isLowPriority, runnable));
    }

    /**
     * 缓存线程池中执行
     */
    public static Future<?> submit(Runnable runnable) {
        return CACHED_EXECUTOR.submit(runnable);
    }

    public static Future<?> submit(boolean isLowPriority, Runnable runnable) {
        return CACHED_EXECUTOR.submit(withPriority(isLowPriority, runnable));
    }

    /**
     * IO线程池中执行
     */
    public static void execute(Runnable runnable) {
        // No Future is returned: an exception from the task escapes and ends that worker thread,
        // which the pool replaces.
        IO_EXECUTOR.execute(runnable);
    }

    public static void execute(Runnable runnable, boolean isLowPriority) {
        IO_EXECUTOR.execute(withPriority(isLowPriority, runnable));
    }

    /**
     * 低优先级时以后台优先级执行，执行完恢复线程原优先级
     */
    private static Runnable withPriority(boolean isLowPriority, final Runnable runnable) {
        // At normal priority the task is submitted unwrapped.
        if (!isLowPriority) return runnable;
        return new Runnable() {
            @Override
            public void run() {
                // Priority is set on the pool thread running the task and restored in finally,
                // because pool threads are reused and later tasks would otherwise inherit
                // background priority.
                int tid = Process.myTid();
                int old = Process.getThreadPriority(tid);
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    runnable.run();
                } finally {
                    Process.setThreadPriority(old);
                }
            }
        };
    }

}
