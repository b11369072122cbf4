package com.vivo.mirafen.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared Handler on the main looper; getInstance, getHandler and get all return it.
 */
public final class MainHandler {
    private static volatile Handler sHandler;

    private MainHandler() {
    }

    public static Handler getInstance() {
        if (sHandler == null) {
            synchronized (MainHandler.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }

    public static Handler getHandler() {
        return getInstance();
    }

    public static Handler get() {
        return getInstance();
    }
}
