/*
 * Sliding one-second window limiter. Each tryAcquire drops timestamps older than one second,
 * records the current call, and refuses when more than maxCount remain. Refused calls are recorded
 * too, so a caller that keeps retrying stays blocked until it pauses for a full second.
 */
package boost.service;

import android.os.SystemClock;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class RequestRateLimiter {
    public final long windowNanos = TimeUnit.MILLISECONDS.toNanos(1000);
    public final int maxCount;
    public final LinkedBlockingQueue timestamps;

    public RequestRateLimiter(int maxCount2) {
        this.maxCount = maxCount2;
        // Capacity is five times the limit so refused calls still fit. Once the queue is full, add
        // throws IllegalStateException, which is swallowed below, and that call is not recorded.
        this.timestamps = new LinkedBlockingQueue<>(maxCount2 * 5);
    }

    // Returns 3005 when more than maxCount requests fall within the last second
    public final int tryAcquire() {
        long now = SystemClock.elapsedRealtimeNanos();
        while (!this.timestamps.isEmpty()) {
            Long oldStamp = (Long) this.timestamps.peek();
            if (oldStamp == null) {
                this.timestamps.poll();
            } else {
                long diff = now - oldStamp.longValue();
                // A negative diff, a stamp newer than now, is treated as expired and removed.
                if (diff <= this.windowNanos && diff >= 0) {
                    break;
                }
                this.timestamps.poll();
            }
        }
        try {
            this.timestamps.add(Long.valueOf(now));
        } catch (Exception e) {
        }
        // With maxCount 5, the sixth call within one second sees size 6 and gets 3005.
        return this.timestamps.size() <= this.maxCount ? 0 : 3005;
    }
}
