/*
 * Runs a watcher on the bus calculate scheduler that waits on a lock for the configured time and
 * calls CallBack.timeout unless reached was signalled first. reached and the watcher share
 * hasReached under the same lock, so reached may come before or after watch. timeoutNanos is read
 * when the watcher runs and is 0 if timeout was never called.
 */
package com.vivo.vipc.databus.request;

import androidx.annotation.NonNull;

import vipc.client.VipcLog;

import com.vivo.vipc.databus.BusConfig;

/**
 *****************************************************
 * Description:统计timeout
 *****************************************************
 */
public class Timeout {
    private final String TAG = "AsyncCallImp";
    private long timeoutNanos;
    private boolean hasReached = false;
    private Object lock = new Object();

    public interface CallBack {
        void timeout();

        void error(Exception e);
    }

    /**
     * If this runs before the watcher starts waiting, the watcher sees hasReached and does not
     * wait at all.
     */
    public void reached() {
        synchronized (lock) {
            hasReached = true;
            lock.notify();
        }
    }

    public Timeout timeout(long timeout) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        // The value is later passed unchanged to lock.wait; 0 makes the watcher wait until reached
        // is called.
        this.timeoutNanos = timeout;
        return this;
    }

    public void watch(@NonNull CallBack callBack) {
        BusConfig.getScheduler().calculate().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        if (!hasReached) {
                            lock.wait(timeoutNanos);
                        }
                    } catch (InterruptedException e) {
                        VipcLog.logError(TAG, "begin--- InterruptedException= " + e);
                        // An interrupt is reported through error, and timeout is not called.
                        callBack.error(e);
                        return;
                    }
                }
                // After a wake-up from reached, hasReached is true and the watcher returns
                // silently; otherwise the wait ran out and timeout fires.
                if (hasReached) {
                    return;
                }
                callBack.timeout();
            }
        });
    }
}
