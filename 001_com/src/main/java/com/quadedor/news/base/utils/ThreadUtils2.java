/*
 * Provides a main-thread Handler and Executor, a shared worker executor, and a lazily started
 * background HandlerThread. The worker executor is the host's task thread from HostManager
 * whenever that is non-null. Otherwise a local ThreadPoolExecutor is built once, and its threads
 * run at background priority. runInBackground and runOnUiThread run the task inline when the
 * caller is already on the right thread, and hand it off otherwise.
 */
package com.quadedor.news.base.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.log4.HostManager;
import app.log4.LogUtil2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The CPU count minus one, limited to the range 2 to 4: 8 cores give 4, 2 cores give 2.
     */
    public static final int corePoolSize = Math.max(2, Math.min(cpuCount -1,4));
    private static Executor threadPool;
    /**
     * Bounded at 64. A ThreadPoolExecutor adds threads beyond the core size only when the queue is
     * full, so up to 128 threads appear once 64 tasks are waiting. Past that, the oldest waiting
     * task is discarded.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(64);
    private final static Executor mainThreadExecutor = new MainThreadExecutor();
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    static Handler mainHandler() {
        return mainHandler;
    }


    @NonNull
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /** As getMainHandler: the handler of the main thread. */
    @NonNull
    public static Handler getHandler() {
        return mainHandler;
    }

    /** Runs the task later on the main thread. */
    public static void post(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    @NonNull
    public static Executor getMainExecutor() {
        return mainThreadExecutor;
    }

    @NonNull
    public static Executor getTaskExecutor() {
        // The host executor is asked for on every call, so the local pool is used only while the
        // host returns null.
        Executor hostThread = HostManager.getInstance().getTaskThread();
        if (hostThread != null) {
            return hostThread;
        } else {
            // Created on the first fallback and reused afterwards; idle threads above the core
            // size stop after one second.
            if (threadPool == null) {
                if (LogUtil2.debugEnabled) {
                    LogUtil2.debug("getTaskThread", "use sdk local thread");
                }
                threadPool = new ThreadPoolExecutor(corePoolSize,
                        128, 1, TimeUnit.SECONDS,
                        taskQueue, new NamedThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            return threadPool;
        }
    }

    /** The worker pool of the video side: the task executor. */
    @NonNull
    public static Executor getExecutor() {
        return getTaskExecutor();
    }

    /** Runs the task on the worker pool. */
    public static void execute(Runnable runnable) {
        getTaskExecutor().execute(runnable);
    }

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    public static void runInBackground(Runnable runnable) {
        // Off the main thread, the task runs synchronously on the caller's thread and this method
        // returns only after it finishes.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            getTaskExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs at once, before this method returns; from any other
        // thread it is posted and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            getMainExecutor().execute(runnable);
        }
    }

    private static class MainThreadExecutor implements Executor {

        @Override
        public void execute(@NonNull Runnable command) {
            mainHandler().post(command);
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new PriorityThread(r);
        }
    }

    private static class PriorityThread extends Thread {

        PriorityThread(Runnable target) {
            // Every pool thread gets this same name.
            super(target, "vivo_video_async_executor");
        }

        @Override
        public void run() {
            // setThreadPriority applies to the calling thread, so it must be called inside run, on
            // the new thread itself.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    /** The worker pool of the video side, under the name of the player code. */
    @NonNull
    public static Executor getWorkExecutor() {
        return getTaskExecutor();
    }

    private static android.os.HandlerThread backgroundThread;

    /** One shared, started background thread with a looper, for handlers off the main thread. */
    public static synchronized android.os.HandlerThread getBackgroundThread() {
        // synchronized makes concurrent first callers share one started thread. Nothing here quits
        // it, so it lives as long as the process.
        if (backgroundThread == null) {
            backgroundThread = new android.os.HandlerThread("video-background");
            backgroundThread.start();
        }
        return backgroundThread;
    }
}
