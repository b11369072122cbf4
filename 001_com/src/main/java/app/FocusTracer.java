package app;

import log.Logger;

/**
 * Times the first recommend feed request: when it was sent and when its answer came, and
 * whether it succeeded; the duration goes to the log.
 */
public final class FocusTracer {

    private static final String TAG = "FocusTracer";

    private static long requestStart;

    private FocusTracer() {
    }

    public static synchronized void onRequestStart(long time) {
        requestStart = time;
    }

    public static synchronized void onRequestEnd(long time, boolean success) {
        if (requestStart > 0) {
            Logger.d(TAG, "recommend request " + (success ? "ok" : "failed") + " in "
                    + (time - requestStart) + "ms");
            requestStart = 0;
        }
    }
}
