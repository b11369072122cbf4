/*
 * Runs background tasks on one shared thread pool sized from the CPU count.
 */
package tips.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    /**
     * There are cpuCount core threads. Because workQueue is unbounded, new tasks wait in the queue
     * once those threads are busy, so no threads beyond the core count are created.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(
            cpuCount, cpuCount * 2, 60, keepAliveUnit, workQueue);

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
