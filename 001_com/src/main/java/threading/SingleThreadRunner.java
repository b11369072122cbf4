/*
 * Runs submitted Runnables one at a time, in submission order, on one shared background thread
 * created at priority 1, the lowest Java thread priority; null commands are ignored.
 */
package threading;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SingleThreadRunner {
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "renrenia single thread");
            thread.setPriority(1);
            return thread;
        }
    };
    private static final Executor executor = Executors.newSingleThreadExecutor(threadFactory);

    public static void execute(Runnable cmd) {
        if (cmd != null) {
            executor.execute(cmd);
        }
    }
}
