package utils;

import android.os.SystemClock;

/** Remembers when the user last clicked on a page (elapsed realtime, ms; 0 before the first click). */
public final class EventTracker {
    private static volatile long sLastClickTime;

    private EventTracker() {
    }

    public static void onUserClick() {
        sLastClickTime = SystemClock.elapsedRealtime();
    }

    public static long getLastClickTime() {
        return sLastClickTime;
    }
}
