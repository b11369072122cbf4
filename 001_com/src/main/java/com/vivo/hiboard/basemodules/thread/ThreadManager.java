/*
 * Every static getter resolves to BackgroundHandler.getInstance(), and the instance methods post,
 * delay or remove runnables on that handler, so work sent through this class runs on that
 * handler's looper. INSTANCE carries no state of its own; it only gives the instance methods a
 * receiver.
 */
package com.vivo.hiboard.basemodules.thread;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the shared background thread (BackgroundHandler's worker). */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public static Handler getHandler() {
        return BackgroundHandler.getInstance();
    }

    public static Handler getWorkHandler() {
        return getHandler();
    }

    public static Handler getWorkerHandler() {
        return getHandler();
    }

    public static Looper getLooper() {
        return getHandler().getLooper();
    }

    public void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable object; a run already in progress is not
     * stopped.
     */
    public void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }
}
