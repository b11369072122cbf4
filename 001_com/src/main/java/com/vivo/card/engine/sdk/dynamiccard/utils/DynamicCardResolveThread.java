package com.vivo.card.engine.sdk.dynamiccard.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The engine's two handlers: the worker thread that resolves cards built asynchronously, and the main thread
 * where the caller hears of a created card.
 */
public final class DynamicCardResolveThread {
    private static Handler sWorkerHandler;
    private static Handler sUIHandler;

    private DynamicCardResolveThread() {
    }

    public static synchronized Handler getWorkerHandler() {
        if (sWorkerHandler == null) {
            HandlerThread thread = new HandlerThread("DynamicCardResolveThread");
            thread.start();
            sWorkerHandler = new Handler(thread.getLooper());
        }
        return sWorkerHandler;
    }

    public static synchronized Handler getUIhandler() {
        if (sUIHandler == null) {
            sUIHandler = new Handler(Looper.getMainLooper());
        }
        return sUIHandler;
    }
}
