package com.lordara.base.threading;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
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

    private static final int CORE_POOL_SIZE = Math.max(4, PROCESSOR_COUNT);

    private static final ThreadFactory IO_THREAD_FACTORY = new ThreadFactory() {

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

    public static final Executor CACHED_EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), CACHE_THREAD_FACTORY);

    public static final Executor SINGLE_EXECUTOR = createSingleExecutor();

    public static final Executor IO_EXECUTOR = createIoExecutor();

    private static Executor createIoExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                CORE_POOL_SIZE * 2 + 1,
                30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                IO_THREAD_FACTORY,
                new ThreadPoolExecutor.DiscardOldestPolicy());

        executor.allowCoreThreadTimeOut(true);

        return executor;
    }

    private static Executor createSingleExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                SINGLE_THREAD_FACTORY);

        executor.allowCoreThreadTimeOut(true);

        return executor;
    }

}
