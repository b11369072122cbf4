/*
 * A single cached thread pool serves every submit. Each Job is wrapped in a Callable, so its doJob
 * result becomes the Future's value, and an exception from doJob surfaces from Future.get as an
 * ExecutionException.
 */
package com.sp.sdk.threadpool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's worker threads: created on demand, reused while idle. */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    /**
     * Threads are named sp_sdk_pool_1, sp_sdk_pool_2 and so on. The atomic counter keeps the names
     * unique when threads are created concurrently.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "sp_sdk_pool_" + mCount.getAndIncrement());
        }
    });

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    private ThreadPool() {
    }

    /**
     * This call returns at once, and the caller decides whether to block on the Future.
     */
    public <T> Future<T> submit(final Job<T> job) {
        return mExecutor.submit(new Callable<T>() {
            @Override
            public T call() {
                return job.doJob();
            }
        });
    }
}
