/*
 * Runs background tasks on one shared, lazily created pool that grows on demand and logs the
 * failures of finished tasks. getInstance creates the pool once under a class lock. The
 * constructor sets it up with no core threads and a direct hand-off queue. afterExecute checks
 * each completed task for an exception, including one held inside a Future, and logs a warning if
 * it finds one.
 */
package com.vivo.aisdk.awareness.utils.thread;

import com.vivo.aisdk.support.LogUtils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultThreadCachePool extends ThreadPoolExecutor {
    private static final String TAG = "DefaultThreadCachePool";

    private static volatile DefaultThreadCachePool instance = null;
    // 空闲线程在缓存池存活的时间
    private static final int KEEP_ALIVE_TIME = 30;
    // 缓存池中容纳的最大线程数
    private static final int MAX_CACHE_CORE_POOL = 64;
    private DefaultThreadCachePool() {
        // With zero core threads and a SynchronousQueue, each task goes straight to an idle thread
        // or to a new one. Once 64 threads are busy, the default ThreadPoolExecutor rejection
        // policy throws RejectedExecutionException. Idle threads exit after 30 seconds.
        super(0, MAX_CACHE_CORE_POOL, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new DefaultThreadFactory() {});
    }

    public static DefaultThreadCachePool getInstance() {
        if (instance == null) {
            // The volatile field and the second null check inside the lock mean only one pool is
            // created, even when several threads reach this point at once.
            synchronized (DefaultThreadCachePool.class) {
                if (instance == null) {
                    instance = new DefaultThreadCachePool();
                }
            }
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Tasks passed through submit() are wrapped in a Future that captures their exception, so
        // t arrives null. get() returns at once here because the task has already run, and it
        // unwraps the real cause.
        if (t == null && null != r && r instanceof Future) {
            try {
                ((Future)r).get();
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // Restores the interrupt flag so the pool thread's interrupted state is not lost.
                Thread.currentThread().interrupt();
            }
        }

        if (null != t) {
            LogUtils.w(TAG, "Running Thread happen exception ! "
                    + "Thread ["+Thread.currentThread().getName()+"] "
                    + "msg--["+t.getMessage()+"]");
        }
    }
}
