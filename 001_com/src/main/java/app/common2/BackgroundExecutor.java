/*
 * Lazily creates one shared executor holding two Handlers, one on the main looper and one on the
 * looper from HeavyWorkerThread. post and postDelayed queue work on the worker looper, which runs
 * its tasks one at a time in queue order.
 */
package app.common2;

import android.os.Handler;
import android.os.Looper;

import app.threading.HeavyWorkerThread;

/**
 * A custom serial  executor.
 */

public class BackgroundExecutor {
    private Handler mainHandler;
    private Handler workHandler;
    private static volatile BackgroundExecutor instance;

    private BackgroundExecutor() {
        mainHandler = new Handler(Looper.getMainLooper());
        workHandler = new Handler(HeavyWorkerThread.getLooper());
    }

    /**
     * Double-checked locking on the volatile field builds the handlers once.
     */
    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void postToWorker(Runnable runnable) {
        workHandler.post(runnable);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, long time) {
        workHandler.postDelayed(runnable, time);
    }
}
