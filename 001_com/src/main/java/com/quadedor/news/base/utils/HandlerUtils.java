/*
 * Provides a lazily created main-thread Handler, and runs a callback on the main thread after a
 * delay or when the calling thread's queue goes idle, whichever comes first. The delayed runnable
 * and the idle handler share a one-element flag. If the runnable runs first, the idle path skips
 * the callback. If idle comes first, it removes the runnable. The tag passed to the callback tells
 * which path fired.
 */
package com.quadedor.news.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

public class HandlerUtils {

    public interface Callback2 {
        void onCallback(String tag);
    }

    private static volatile Handler sMainHandler;

    /** One shared handler of the main thread. */
    public static Handler getMainHandler() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // Handler, and the locked check stops two threads from each creating one.
        if (sMainHandler == null) {
            synchronized (HandlerUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static void post(Callback2 callback) {
        postInternal(callback, 250);
    }

    public static void postDelayed(Callback2 callback, int delayMillis) {
        postInternal(callback, delayMillis);
    }

    private static void postInternal(Callback2 callback, int delayMillis) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        final boolean[] runnableRan = {false};

        Runnable runnable = () -> onRunnableRun(callback, runnableRan);

        mainHandler.postDelayed(runnable, delayMillis);

        // Looper.myQueue needs a Looper on the calling thread, so the caller must be a looper
        // thread.
        MessageQueue queue = Looper.myQueue();
        queue.addIdleHandler(() -> onIdle(callback, runnableRan, mainHandler, runnable));
    }

    private static void onRunnableRun(Callback2 callback, boolean[] runnableRan) {
        if (callback != null) {
            callback.onCallback("postHandler");
        }
        runnableRan[0] = true;
    }

    private static boolean onIdle(Callback2 callback, boolean[] runnableRan, Handler mainHandler, Runnable runnable) {
        if (callback != null && !runnableRan[0]) {
            mainHandler.removeCallbacks(runnable);
            callback.onCallback("addIdleHandler");
        }
        // Returning false unregisters the idle handler after its first run.
        return false;
    }
}
