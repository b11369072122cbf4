// Stand-in for the vivo media base library (com.vivo.mediabase; not served by any registry):
// runs tasks on a given handler, on the main thread, or on a small background pool.
package com.vivo.mediabase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class WorkerThreadHandler {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mediabase-worker");
        t.setDaemon(true);
        return t;
    });
    private static volatile Handler mainHandler;

    private WorkerThreadHandler() { }

    private static Handler main() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    /** Runs on the handler's thread (at once when already there); with no handler, on the pool. */
    public static void runOnThread(Runnable r, Handler handler) {
        if (r == null) return;
        if (handler == null) { POOL.execute(r); return; }
        if (handler.getLooper() == Looper.myLooper()) r.run(); else handler.post(r);
    }

    public static void runOnThread(Runnable r, long delayMs, Handler handler) {
        if (r == null) return;
        (handler != null ? handler : main()).postDelayed(r, Math.max(0, delayMs));
    }

    public static void runOnUiThread(Runnable r) {
        if (r == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else main().post(r);
    }

    public static Future<?> submitRunnableTask(Runnable r) { return POOL.submit(r); }
}
