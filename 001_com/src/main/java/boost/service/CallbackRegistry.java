/*
 * Holds the process-wide map from id to ResultCallback2 that BoostBinder reads, plus a BoostBinder
 * instance, and is itself a RequestRateLimiter.
 */
package boost.service;

import android.util.SparseArray;

public final class CallbackRegistry extends RequestRateLimiter {
    /**
     * The limit is five times the larger of 5 and the CPU count: 8 CPUs give 40, 2 CPUs give 25.
     */
    public static final int maxSize = Math.max(5, CpuCounter.cpuCount) * 5;
    public final BoostBinder stub = new BoostBinder();
    /**
     * BoostBinder reads this map while holding the CallbackRegistry class lock.
     */
    public static final SparseArray<ResultCallback2> callbacks = new SparseArray<>();

    public CallbackRegistry() {
        super(maxSize);
    }
}
