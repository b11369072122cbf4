/*
 * Keeps one shared application Context behind a read-write lock, so threads can read it at the
 * same time while writes are exclusive.
 */
package com.vivo.adsdk.vivohttp;

import android.content.Context;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class NetworkContext {
    private final ReadWriteLock rwl = new ReentrantReadWriteLock();
    private final Lock r = rwl.readLock();
    private final Lock w = rwl.writeLock();
    private Context appContext;

    public static Context getGAppContext() {
        return InstanceHolder.instance.getAppContext();
    }

    public static NetworkContext instance() {
        return InstanceHolder.instance;
    }

    public static void setGAppContex(Context context) {
        InstanceHolder.instance.setAppContext(context);
    }

    /**
     * Returns null until setAppContext has run.
     */
    public Context getAppContext() {
        r.lock();
        try {
            return appContext;
        } finally {
            r.unlock();
        }
    }

    public void setAppContext(Context context) {
        w.lock();
        try {
            // Stores the application Context rather than the given one; a null argument throws
            // here, and finally still releases the write lock.
            appContext = context.getApplicationContext();
        } finally {
            w.unlock();
        }
    }

    // Holds the lazily created singleton instance.
    interface InstanceHolder {
        /**
         * Interface fields are implicitly static final, so this is built once on first use.
         */
        NetworkContext instance = new NetworkContext();
    }
}
