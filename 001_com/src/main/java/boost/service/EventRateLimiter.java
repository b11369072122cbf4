/*
 * Limiter for reportEvent set at seven times the per-core budget, for example max(5, -1) * 7 = 35
 * when the core count failed.
 */
package boost.service;

public final class EventRateLimiter extends RequestRateLimiter {
    public static final int maxRequests = Math.max(5, CpuCounter.cpuCount) * 7;

    public EventRateLimiter() {
        super(maxRequests);
    }
}
