package app.threading;

import android.os.Handler;
import android.os.HandlerThread;

public class BoostWorkerThread {
    private static volatile HandlerThread thread;
    private static volatile Handler handler;
    private static volatile BoostExecutor executor;
    private static int threadCount = 0;
    private static Runnable preHook;

    public synchronized static BoostExecutor getInstance() {
        if (thread == null) {
            String name = "BoostWorkThread" + threadCount;
            thread = new HandlerThread(name);
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
            threadCount += 1;
        }
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }
        if (executor == null) {
            executor = new BoostExecutor(handler);
        }

        return executor;
    }

    public static void setPreHook(Runnable hook) {
        preHook = hook;
    }

    /** Runs the runnable on the boost thread. */
    public static void post(Runnable runnable) {
        getInstance().execute(runnable);
    }

    public static final class BoostExecutor {
        private Handler handler;
        public BoostExecutor(Handler handler) {
            this.handler = handler;
        }

        private static void runWithHook(Runnable runnable) {
            // A hook runs once, before the next task of the boost thread.
            Runnable hook = preHook;
            preHook = null;
            if (hook != null) {
                hook.run();
            }
            runnable.run();
        }

        /** Hands the hook to the boost thread: it runs there once, before the next task (an empty one is queued for it). */
        public void setPreHook(Runnable hook) {
            BoostWorkerThread.setPreHook(hook);
            execute(() -> { });
        }

        public void execute(Runnable runnable) {
            Runnable preRunnable = () -> runWithHook(runnable);
            handler.post(preRunnable);
        }
    }
}
