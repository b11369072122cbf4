/*
 * A one-shot flag that threads can wait on: signal sets it and wakes every waiter, and consume
 * reads and clears it, all under the object's monitor.
 */
package concurrent.signal;

import android.os.SystemClock;

public class BooleanSignal {

    private boolean signaled;

    public BooleanSignal() {

    }

    public synchronized void await() throws InterruptedException {
        while (!this.signaled) {
            this.wait();
        }
    }

    public synchronized boolean awaitTimeout(long timeoutMillis) throws InterruptedException {
        // Uses the monotonic elapsedRealtime and recomputes the remainder after each wakeup. A 500
        // ms timeout woken early at 200 ms waits 300 more, and a timeout of 0 or less returns at
        // once with the current state.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        long endMillis = currentTimeMillis + timeoutMillis;
        while (!this.signaled && currentTimeMillis < endMillis) {
            this.wait(endMillis - currentTimeMillis);
            currentTimeMillis = SystemClock.elapsedRealtime();
        }
        return this.signaled;
    }

    public synchronized boolean consume() {
        boolean b = this.signaled;
        this.signaled = false;
        return b;
    }

    public synchronized boolean isSignaled() {
        return this.signaled;
    }

    public synchronized boolean signal() {
        if (this.signaled) {
            return false;
        } else {
            this.signaled = true;
            this.notifyAll();
            return true;
        }
    }
}
