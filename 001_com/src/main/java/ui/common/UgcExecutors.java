/*
 * Supplies executors for work off and on the main thread. The public getters return a Handler on
 * the main looper and an Executor that posts each command to it. Two ThreadPoolExecutors share one
 * LinkedBlockingQueue bounded at ten. One is a general pool using DiscardOldestPolicy; the other
 * is the pool behind SerialExecutor, which keeps commands in its own deque and hands them over one
 * at a time so they run in submission order.
 */
package ui.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建UGC各类线程的提供者
 */
public class UgcExecutors {
    /**
     * Default thread factory
     */
    private static class AsyncThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new PriorityThread(r);
        }
    }

    /**
     * 以默认优先级运行的线程
     */
    private static class PriorityThread extends Thread {
        PriorityThread(Runnable target) {
            super(target, "ugc_async_executor");
        }

        @Override
        public void run() {
            // Runs on the new thread itself, so the priority is set for that pool thread before
            // its task starts.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            super.run();
        }
    }

    private static class MainThreadExecutor implements Executor {

        @Override
        public void execute(@NonNull Runnable command) {
            mainHandler.post(command);
        }
    }

    /**
     * 按提交顺序逐个执行任务的 {@link Executor}
     */
    private static class SerialExecutor implements Executor {

        /**
         * 提供创建串行线程池的线程工厂
         */
        private static final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "ugc_serial_executor" + threadCount.getAndIncrement());
            }
        };
        public static final Executor executor;

        static {
            // corePoolSize and workQueue come from the outer class and are declared above
            // serialExecutor, whose creation runs this block, so they are already set. If they
            // were declared below it, they would still be 0 and null here.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(corePoolSize, maxSerialPoolSize,
                    SERIAL_EXECUTOR_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue, threadFactory);
            //allow thread timeout
            pool.allowCoreThreadTimeOut(true);
            executor = pool;
        }

        final ArrayDeque<Runnable> pendingTasks = new ArrayDeque<>();
        Runnable runningTask;

        /**
         * The finally hands over to the next pending task even when a command throws, so one
         * failure does not stall the queue.
         */
        private void runAndSchedule(Runnable command) {
            try {
                command.run();
            } finally {
                scheduleNext();
            }
        }

        /**
         * runningTask stays non-null from hand-off until a poll finds the deque empty; execute
         * reads it to decide whether to start the chain. Both methods lock the same instance.
         */
        protected synchronized void scheduleNext() {
            runningTask = pendingTasks.poll();
            if (runningTask != null) {
                executor.execute(runningTask);
            }
        }

        @Override
        public synchronized void execute(Runnable command) {
            pendingTasks.offer(() -> runAndSchedule(command));

            if (runningTask == null) {
                scheduleNext();
            }
        }
    }

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 processors the core size is 17; threads beyond that, up to 128, are added only once
     * the queue of ten is full.
     */
    private static final int corePoolSize = cpuCount * 2 + 1;
    private static final long SERIAL_EXECUTOR_KEEP_ALIVE_SECONDS = 30;
    private static final int maxSerialPoolSize = 128;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Executor mainThreadExecutor = new MainThreadExecutor();
    private static final Executor threadPool = new ThreadPoolExecutor(corePoolSize, maxSerialPoolSize,
            1L, TimeUnit.SECONDS, workQueue,
            new AsyncThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    private static final Executor serialExecutor = new SerialExecutor();

    /**
     * 提供主线程的handler
     */
    @NonNull
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 提供在主线程执行任务的Executor
     */
    @NonNull
    public static Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }
}
