/*
 * Owns one lazily started, maximum-priority HandlerThread and exposes it through a HeavyExecutor
 * that queues tasks on its handler, so tasks run one at a time on that thread. getInstance creates
 * the thread, handler and executor under the class lock, and getLooper goes through getInstance
 * when the handler is not yet set.
 */
package app.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.log.AppLog;

/**
 * 高优先级耗时串行回调线程
 */
public class HeavyWorkerThread {
    private static volatile HandlerThread thread;
    private static volatile Handler handler;
    private static volatile HeavyExecutor executor;
    /**
     * Suffix for the thread name; it grows only when getInstance creates a thread.
     */
    private static int threadCount = 0;

    public synchronized static HeavyExecutor getInstance() {
        if (thread == null) {
            String name = "HeavyWorkerThread" + threadCount;
            thread = new HandlerThread(name);
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
            threadCount += 1;
        }
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }
        if (executor == null) {
            executor = new HeavyExecutor(handler);
        }

        return executor;
    }

    /**
     * Reads handler without the lock; when it is still null, getInstance is called first, so the
     * first call also starts the thread.
     */
    public static Looper getLooper() {
        if (handler == null) {
            getInstance();
            return handler.getLooper();
        } else {
            return handler.getLooper();
        }
    }

    public static final class HeavyExecutor {
        private Handler handler;
        public HeavyExecutor(Handler handler) {
            this.handler = handler;
        }

        public void post(Runnable runnable) {
            handler.post(runnable);
        }

        public void execute(Runnable runnable) {
            handler.post(runnable);
        }

        public void postDelayed(Runnable runnable, long delay) {
            handler.postDelayed(runnable, delay);
        }

        public void removeTask(Runnable runnable) {
            handler.removeCallbacks(runnable);
        }

        /**
         * A null token would make removeCallbacksAndMessages clear every pending callback and
         * message on the shared handler, so null is refused and logged; pass the token that was
         * used when posting.
         */
        public void removeAllTasks(Object token) {
            if (token == null) {
                AppLog.error("HeavyWorkerThread",
                        "forbidden remove all messages");
                return;
            }
            handler.removeCallbacksAndMessages(token);
        }
    }
}
