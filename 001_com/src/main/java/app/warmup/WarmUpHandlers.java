/*
 * Lazily created singleton that owns a main-thread Handler and Handlers on background
 * HandlerThreads for warm-up work. Tasks posted to the urgent handler run one at a time, in order,
 * on a single thread.
 */
package app.warmup;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class WarmUpHandlers {
    /**
     * volatile makes a fully constructed instance visible to threads that skip the synchronized
     * block in the double-checked getInstance.
     */
    private static volatile WarmUpHandlers instance;

    private final Handler mainHandler;
    private final Handler urgentHandler;
    private final Handler lowestHandler;


    public static WarmUpHandlers getInstance() {
        if (instance == null) {
            synchronized (WarmUpHandlers.class) {
                if (instance == null) {
                    instance = new WarmUpHandlers();
                }
            }
        }
        return instance;
    }


    public void postMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postUrgent(Runnable runnable) {
        // With a delay of 0 the task is queued behind any tasks already due on the urgent thread.
        this.postUrgentDelayed(runnable, 0L);
    }

    public void postUrgentDelayed(Runnable runnable, long durationMillis) {
        urgentHandler.postDelayed(runnable, durationMillis);
    }


    private WarmUpHandlers() {

        mainHandler = new Handler(Looper.getMainLooper());

        HandlerThread urgentThread = new HandlerThread("warmup_urgent_thread_loop_handler");
        // These are Java thread priorities: 5 is normal and 1 is the minimum.
        urgentThread.setPriority(5);
        // The thread must be started before getLooper, which blocks until the looper exists. These
        // threads are never quit, so they live as long as the process.
        urgentThread.start();
        urgentHandler = new Handler(urgentThread.getLooper());

        HandlerThread lowestThread = new HandlerThread("warmup_lowest_thread_loop_handler");
        lowestThread.setPriority(1); //Thread_priority_lowest
        lowestThread.start();
        lowestHandler = new Handler(lowestThread.getLooper());
    }

}
