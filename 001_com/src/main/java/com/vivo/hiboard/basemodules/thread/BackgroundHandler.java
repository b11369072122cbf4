/*
 * Passes through the handler that app.util3.BackgroundHandler.getHandler returns, unchanged.
 */
package com.vivo.hiboard.basemodules.thread;

import android.os.Handler;

/** The shared background-thread handler. */
public class BackgroundHandler {
    public static Handler getInstance() {
        return app.util3.BackgroundHandler.getHandler();
    }
}
