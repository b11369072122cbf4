/*
 * Schedules a Runnable on a Handler with growing, jittered delays and counts failures against a
 * retry limit. start posts the runnable after the base delay. The runnable reports a miss through
 * notifyFailed, which reposts it later, and isInRange tells the caller whether another retry is
 * allowed. stop cancels the pending post and resets the count.
 */
package vipc.client;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class ExponentialBackoff {
    private final long baseDelay;
    private final long maxDelay;
    private final int multiplier;
    private final int maxRetries;

    private static final long defaultMaxDelay = TimeUnit.MINUTES.toMillis(5);

    private int retryCounter = 0;
    private long currentDelay;
    private static final long initialDelay = TimeUnit.SECONDS.toMillis(5);
    private static final long minDelay = initialDelay;
    public static final long maxBackoffDelay = TimeUnit.MINUTES.toMillis(60);

    private Handler handler;
    private Runnable retryRunnable;

    public ExponentialBackoff(long baseDelay, long maxDelay, int multiplier, int maxRetries, @NonNull Handler handler, @NonNull Runnable runnable) {
        this.baseDelay = baseDelay;
        this.maxDelay = maxDelay;
        this.multiplier = multiplier;
        this.handler = handler;
        this.retryRunnable = runnable;
        this.maxRetries = maxRetries;
    }

    public static ExponentialBackoff create(@NonNull Handler handler, @NonNull Runnable runnable, long maxDelay, int maxRetries) {
        // The factory fixes the base delay at five seconds and the multiplier at 2.
        return new ExponentialBackoff(initialDelay, maxDelay, 2, maxRetries, handler, runnable);
    }

    public boolean isInRange() {
        VipcLog.logDebug("ExponentialBackoff", "isInRange: mRetryCounter=" + retryCounter + ",mMaximumBackoffs=" + maxRetries);

        // -2 means retry without limit
        boolean exist = retryCounter < maxRetries || maxRetries == -2;
        VipcLog.logDebug("ExponentialBackoff", "isInRange:" + exist);
        return exist;
    }

    public void notifyFailed() {
        retryCounter += 1;
        // The delay doubles per failure and is capped by maxDelay: a base of 5000 ms gives 10000
        // after one failure and 40000 after three, and with maxDelay 30000 the third is capped at
        // 30000. A huge power saturates at Long.MAX_VALUE when cast, so the cap still holds.
        long delay = Math.min(maxDelay, (long) (this.baseDelay * Math.pow(this.multiplier, retryCounter)));
        // Jitter scales the delay into the range from half to just under the full value, so 10000
        // becomes 5000 to 9999 ms.
        currentDelay = (long) (((Math.random() + 1) / 2) * delay);

        VipcLog.logDebug("ExponentialBackoff", "notifyFailed: delay=" + currentDelay);
        handler.removeCallbacks(retryRunnable);
        handler.postDelayed(retryRunnable, currentDelay);
    }

    public void recycle() {
        VipcLog.logDebug("ExponentialBackoff", "recycle");

        if (retryRunnable != null) {
            retryRunnable = null;
        }

        if (handler != null) {
            handler = null;
        }
    }

    public void start() {
        retryCounter = 0;
        currentDelay = baseDelay;

        handler.removeCallbacks(retryRunnable);
        VipcLog.logDebug("ExponentialBackoff", "start: delay=" + currentDelay);

        handler.postDelayed(retryRunnable, currentDelay);
    }

    public void stop() {
        VipcLog.logDebug("ExponentialBackoff", "stop");
        retryCounter = 0;

        handler.removeCallbacks(retryRunnable);
    }
}
