/*
 * Hands out one shared Handler bound to a lazily started, maximum-priority HandlerThread, so every
 * task posted through it runs in posting order on that single background thread.
 */
package com.vivo.mirafen.basemodules.bigdata;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 数据上报线程管理
 */
public class DataReportThread {

    private static int mNumThread = 0;
    private static HandlerThread mHandlerThread = null;
    private static Handler mHandler = null;

    /**
     * synchronized, so concurrent first callers cannot create two threads or two handlers.
     */
    public synchronized static Handler getHandler() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("DataReportThread" + mNumThread);
            mHandlerThread.setPriority(Thread.MAX_PRIORITY);
            mHandlerThread.start();
            mNumThread++;
        }
        if (mHandler == null) {
            mHandler = new Handler(mHandlerThread.getLooper());
        }
        return mHandler;
    }
}
