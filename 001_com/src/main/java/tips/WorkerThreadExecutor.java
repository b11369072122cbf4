/*
 * Singleton that runs posted Runnables one at a time on a single background HandlerThread, and can
 * remove tasks that have not started yet.
 */
package tips;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import tips.util.TipsLog;

public class WorkerThreadExecutor {

    private static volatile WorkerThreadExecutor instance;

    private final HandlerThread thread;
    private Handler handler;
    private boolean exited = false;

    private WorkerThreadExecutor() {
        thread = new HandlerThread("WorkerThread");
        thread.start();
        Looper looper = thread.getLooper();
        // getLooper returns null when the thread died before its looper was ready; the executor is
        // then marked exited and handler stays null, which the exited checks below guard.
        if (looper == null) {
            exited = true;
        }
        if (looper != null) {
            handler = new Handler(looper);
        }
    }

    public static WorkerThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (WorkerThreadExecutor.class) {
                if (instance == null) {
                    instance = new WorkerThreadExecutor();
                }
            }
        }
        return instance;
    }

    public void cancelTask(Runnable task) {
        if (exited) {
            TipsLog.error("WorkerThread", "cancelTask: thread has exit");
            return;
        }
        if (task != null) {
            // Removes every pending post of this same Runnable instance; one already running is
            // not stopped.
            handler.removeCallbacks(task);
        }
    }

    public boolean postTask(Runnable task) {
        if (exited) {
            TipsLog.error("WorkerThread", "post: thread has exit");
            return false;
        }
        // post returns false if the looper is quitting, so callers can tell the task was not
        // queued.
        return handler.post(task);
    }
}
