/*
 * Singleton Handler bound to the main looper, so every task posted through it runs on the main
 * thread.
 */
package com.quadedor.vv.provider;

import android.os.Handler;
import android.os.Looper;

final class MainHandler2 extends Handler {
    private static final MainHandler2 instance = new MainHandler2();

    private MainHandler2() {
        super(Looper.getMainLooper());
    }

    public static MainHandler2 getInstance() {
        return instance;
    }
}
