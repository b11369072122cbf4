/*
 * Shared pool for background Runnables; execute ignores null and hands everything else to one
 * ThreadPoolExecutor built at class load.
 */
package threading;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TurboThreadPool {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Between 2 and 4 core threads: 1 CPU gives 2, 4 CPUs give 3, and 8 CPUs give 4.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    private static final int maxPoolSize = ((cpuCount * 2) + 1);
    /**
     * New threads past the core count start only once these 128 slots are full. With 8 CPUs, 4
     * threads serve until 128 tasks wait, then up to 17 run.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WebSite turbo #" + this.threadNumber.getAndIncrement());
            thread.setPriority(5);
            return thread;
        }
    };
    private static final Executor executor;

    static {
        // Rejected tasks are silently dropped
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 30, TimeUnit.SECONDS, workQueue, threadFactory, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            }
        });
        // Lets even core threads end after 30 seconds idle, so an unused pool holds no threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    public static void execute(Runnable cmd) {
        if (cmd != null) {
            executor.execute(cmd);
        }
    }
}
