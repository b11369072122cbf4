/*
 * A RequestRateLimiter whose limit is the larger of 5 and the CPU count, for example 8 with 8
 * CPUs.
 */
package boost.service;

public final class SmallCache extends RequestRateLimiter {
    public static final int size = Math.max(5, CpuCounter.cpuCount);

    public SmallCache() {
        super(size);
    }
}
