/*
 * Hands out two lazily created Handlers: one bound to the main Looper, and one for a single
 * background HandlerThread that every caller shares. Work posted to the worker Handler runs one
 * task at a time, in the order it was posted.
 */
package app.resource;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerHolder {

    private static Handler mainHandler = null;
    private static Handler workerHandler = null;
    private static HandlerThread workerThread = null;

    /**
     * 提供给在卡片中使用的主线程Handler.
     * @return  Handler
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 获取工作线程Handler.
     * @return Handler
     */
    public static synchronized Handler getWorkerHandler() {
        // The method is synchronized, so callers that race on the first call still get one thread
        // and one Handler.
        if (workerThread == null) {
            workerThread = new HandlerThread("applet-resource-loader");
            workerThread.setPriority(Thread.MAX_PRIORITY);
            workerThread.start();
        }
        if (workerHandler == null) {
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }
}
