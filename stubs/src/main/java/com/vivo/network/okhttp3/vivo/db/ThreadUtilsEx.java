// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): the SDK's worker thread (one daemon thread; tasks run in order, failures are logged).
package com.vivo.network.okhttp3.vivo.db;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtilsEx {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "NetworkSDK-worker");
        t.setDaemon(true);
        return t;
    });

    private ThreadUtilsEx() { }

    public static void enqueueWorker(Runnable runnable) { if (runnable != null) WORKER.execute(runnable); }

    /** The runnable, with its failures logged under tag instead of thrown. */
    public static Runnable getRunnable(final String tag, final Runnable runnable) {
        return () -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                Log.e(tag, "worker task failed", t);
            }
        };
    }
}
