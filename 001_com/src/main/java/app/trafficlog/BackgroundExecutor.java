/*
 * Shares one single-thread executor, so submitted tasks run one at a time, in submission order,
 * off the calling thread.
 */
package app.trafficlog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class BackgroundExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutor() {
        return executor;
    }
}
