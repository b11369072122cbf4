/*
 * Posts and cancels Runnables on the main thread through one lazily created Handler bound to the
 * main Looper, and reports whether the caller is already on that thread.
 */
package com.vivo.mirafen.basemodules.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {
    /**
     * Marked volatile so the double-checked creation in getMainHandler hands other threads a fully
     * built Handler.
     */
    private static volatile Handler mainHandler;

    private static Handler getMainHandler() {
        if (null == mainHandler) {
            synchronized (MainThreadUtils.class) {
                if (null == mainHandler) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }


    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void removeCallbacks2(Runnable r) {
        getMainHandler().removeCallbacks(r);
    }

    public static void post2(Runnable r) {
        getMainHandler().post(r);
    }

    public static void post(Runnable r) {
        getMainHandler().post(r);
    }

    public static void postDelayed2(Runnable r, long delayMillis) {
        getMainHandler().postDelayed(r, delayMillis);
    }


}
