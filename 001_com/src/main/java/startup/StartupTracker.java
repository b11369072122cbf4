package startup;

import android.os.SystemClock;

import logging.Logger;

/**
 * Measures the start of the short-video module: from the first use of the tracker until the first
 * page is created, logged once.
 */
public class StartupTracker {

    private static final StartupTracker INSTANCE = new StartupTracker();

    private final long mStartTime = SystemClock.elapsedRealtime();
    private boolean mFlushed;

    public static StartupTracker getInstance() {
        return INSTANCE;
    }

    /** Logs the start-up time the first time it is called; later calls do nothing. */
    public synchronized void flush() {
        if (mFlushed) {
            return;
        }
        mFlushed = true;
        Logger.d("StartupTracker", "module start took " + (SystemClock.elapsedRealtime() - mStartTime) + " ms");
    }
}
