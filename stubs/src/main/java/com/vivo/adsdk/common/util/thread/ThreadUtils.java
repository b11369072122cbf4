// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the SDK's executors: a shared cached pool for background work, the main looper for UI work, and a
// handler thread for download callbacks.
package com.vivo.adsdk.common.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {
    private ThreadUtils() {}

    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "adsdk-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });
    private static volatile Handler mainHandler;
    private static volatile Handler downloadHandler;

    private static Handler main() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> callable) { return EXECUTOR.submit(callable); }
    public static Future<?> submitOnExecutor(Runnable runnable) { return EXECUTOR.submit(runnable); }
    public static void commonExecute(Runnable r) { EXECUTOR.execute(r); }
    public static void commonNonUiExecute(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) EXECUTOR.execute(r); else r.run();
    }
    public static void adInfoExecute(Runnable r) { EXECUTOR.execute(r); }
    public static void uiExecute(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else main().post(r);
    }

    public static synchronized Handler getAppDownloadHandler() {
        if (downloadHandler == null) {
            HandlerThread t = new HandlerThread("adsdk-download");
            t.start();
            downloadHandler = new Handler(t.getLooper());
        }
        return downloadHandler;
    }
}
