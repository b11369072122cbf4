package task;

import android.util.Log;

/**
 * Runs a task posted to a handler so that an exception in it is logged instead of crashing the
 * thread it runs on.
 */
public class SafeRunnable2 implements Runnable {
    private static final String TAG = "SafeRunnable2";

    private final Runnable task;

    public SafeRunnable2(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task == null) {
            return;
        }
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.w(TAG, "task failed", e);
        }
    }
}
