package util;

import android.os.SystemClock;

/** Guards buttons against double taps: a second tap within 500 ms of the last is a fast click. */
public class ActivityUtils2 {
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static long sLastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL;
        if (!fast) {
            sLastClickTime = now;
        }
        return fast;
    }
}
