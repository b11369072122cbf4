/*
 * Request limiter that allows max(5, cpuCount) calls per second, for example 8 on an eight-core
 * device.
 */
package boost.service;

public final class CpuRateLimiter extends RequestRateLimiter {
    public static final int maxRequests = Math.max(5, CpuCounter.cpuCount);

    public CpuRateLimiter() {
        super(maxRequests);
    }
}
