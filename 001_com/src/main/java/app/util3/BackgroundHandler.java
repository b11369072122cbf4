/*
 * Lazily starts one shared worker HandlerThread at maximum priority and hands out a Handler and
 * Looper bound to it, so callers can post work off the main thread.
 */
package app.util3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundHandler {
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static int threadCount;

    public static synchronized Handler getHandler() {
        if (workerThread == null) {
            workerThread = new HandlerThread("HeavyWorkerThread" + threadCount);
            workerThread.setPriority(Thread.MAX_PRIORITY);
            workerThread.start();
            // Counts started threads; the count only feeds the thread-name suffix.
            ++threadCount;
        }

        if (workerHandler == null) {
            workerHandler = new Handler(workerThread.getLooper());
        }

        return workerHandler;
    }

    public static Looper getLooper2() {
        return workerThread == null ? getHandler().getLooper() : workerThread.getLooper();
    }

}
