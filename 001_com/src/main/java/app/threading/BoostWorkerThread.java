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

    public static final class BoostExecutor {
        private Handler handler;
        public BoostExecutor(Handler handler) {
            this.handler = handler;
        }

        private static void runWithHook(Runnable runnable) {
            if (preHook != null) {
                preHook.run();
            }
            runnable.run();
        }

        public void execute(Runnable runnable) {
            Runnable preRunnable = () -> runWithHook(runnable);
            handler.post(preRunnable);
        }
    }
}
