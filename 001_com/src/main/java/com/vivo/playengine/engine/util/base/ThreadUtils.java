package com.vivo.playengine.engine.util.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the play engine: the main thread (as a handler and as an executor) and one
 * background task thread that runs engine work in order.
 */
public class ThreadUtils {
    private static volatile Handler sMainHandler;
    private static volatile ExecutorService sTaskThread;
    private static volatile ExecutorService sIOThread;
    private static final Executor sMainThread = ThreadUtils::runOnUIThread;

    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (ThreadUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static Executor getMainThread() {
        return sMainThread;
    }

    public static Executor getTaskThread() {
        if (sTaskThread == null) {
            synchronized (ThreadUtils.class) {
                if (sTaskThread == null) {
                    sTaskThread = Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "playengine-task");
                        t.setDaemon(true);
                        return t;
                    });
                }
            }
        }
        return sTaskThread;
    }

    /**
     * Pool for disk and other blocking work, so it does not hold up the task thread.
     */
    public static Executor getIOThread() {
        if (sIOThread == null) {
            synchronized (ThreadUtils.class) {
                if (sIOThread == null) {
                    sIOThread = Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "playengine-io");
                        t.setDaemon(true);
                        return t;
                    });
                }
            }
        }
        return sIOThread;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the runnable at once when called on the main thread, otherwise posts it there.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }
}
