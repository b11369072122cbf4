/*
 * Limiter that allows max(5, cpuCount) requests per second, at least 5 even when the core count is
 * -1.
 */
package boost.service;

public final class ReportRateLimiter extends RequestRateLimiter {
    public static final int maxRequests = Math.max(5, CpuCounter.cpuCount);

    public ReportRateLimiter() {
        super(maxRequests);
    }
}
