/*
 * Lazily creates and caches two Handlers: one on the main looper and one on a dedicated
 * maximum-priority HandlerThread, which is started on first request and never stopped here.
 */
package app.imageload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerHolder {
    private static Handler mainHandler;
    private static Handler loaderHandler;
    private static HandlerThread loaderThread;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Synchronized so that concurrent first calls start only one thread. The thread is started
     * before getLooper, since a HandlerThread that hasn't started returns no looper.
     */
    public static synchronized Handler getLoaderHandler() {
        if (loaderThread == null) {
            loaderThread = new HandlerThread("applet-resource-loader");
            loaderThread.setPriority(Thread.MAX_PRIORITY);
            loaderThread.start();
        }

        if (loaderHandler == null) {
            loaderHandler = new Handler(loaderThread.getLooper());
        }

        return loaderHandler;
    }
}
