// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// a Runnable wrapper that logs and swallows what the wrapped task throws.
package com.vivo.adsdk.common.util.thread;

import android.util.Log;

public class SafeRunnable implements Runnable {
    private final Runnable task;
    public SafeRunnable(Runnable task) { this.task = task; }
    @Override
    public void run() {
        if (task == null) return;
        try { task.run(); } catch (Throwable t) { Log.e("SafeRunnable", "task failed", t); }
    }
}
