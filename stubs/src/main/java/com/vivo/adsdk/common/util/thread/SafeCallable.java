// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// a Callable wrapper that logs what the wrapped task throws and answers null.
package com.vivo.adsdk.common.util.thread;

import android.util.Log;

import java.util.concurrent.Callable;

public class SafeCallable<T> implements Callable<T> {
    private final Callable<T> task;
    public SafeCallable(Callable<T> task) { this.task = task; }
    @Override
    public T call() {
        if (task == null) return null;
        try { return task.call(); } catch (Throwable t) { Log.e("SafeCallable", "task failed", t); return null; }
    }
}
