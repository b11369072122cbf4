/*
 * One shared ThreadPoolExecutor behind the Executor interface, built when the class loads and
 * reached through instance(). execute passes each non-null task to the pool.
 */
package threading;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background executor. Up to 4 threads, queue without bound; idle threads exit after
 * 30 seconds.
 */
public class ThreadExecutor implements Executor {
    private static final ThreadExecutor INSTANCE = new ThreadExecutor();

    private final ThreadPoolExecutor executor;

    private ThreadExecutor() {
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "ThreadExecutor #" + threadNumber.getAndIncrement());
            }
        };
        // Core and maximum sizes are both 4 and the queue has no bound, so a fifth concurrent task
        // waits in the queue instead of starting a thread or being rejected.
        executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
        // Without this, the 30-second keep-alive would cover only threads above the core size, and
        // none ever exist here.
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadExecutor instance() {
        return INSTANCE;
    }

    /**
     * A null command is ignored.
     */
    @Override
    public void execute(Runnable command) {
        if (command != null) {
            executor.execute(command);
        }
    }
}
