// Stand-in for the vivo browser light-web SDK (com.vivo.browser.lightweb; no registry serves it; its manager and config stand in the tree):
// the SDK's threads: one worker, one lowest-priority thread, and the main thread.
package com.vivo.browser.lightweb.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkerThread {
    private static final WorkerThread INSTANCE = new WorkerThread();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> daemon(r, "lightweb-worker", Thread.NORM_PRIORITY));
    private final ExecutorService lowest = Executors.newSingleThreadExecutor(r -> daemon(r, "lightweb-low", Thread.MIN_PRIORITY));

    private WorkerThread() { }

    private static Thread daemon(Runnable r, String name, int priority) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.setPriority(priority);
        return t;
    }

    public static WorkerThread getInstance() { return INSTANCE; }

    public void runOnWorkerThread(Runnable r) { if (r != null) worker.execute(r); }

    public void runOnLowestAsyncThread(Runnable r) { if (r != null) lowest.execute(r); }

    public void runOnUiThread(Runnable r) {
        if (r == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else main.post(r);
    }
}
