package tracing;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

/**
 * Times a traced operation (e.g. loading the detail of the video in focus): begin(key) starts it,
 * end(key, result) logs how long it took and how it ended. An end without a begin is ignored.
 */
public final class FocusTracer {

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 0;

    private static final String TAG = "FocusTracer";
    private static final Map<String, Long> sStartTimes = new HashMap<>();

    private FocusTracer() {
    }

    public static void begin(String key) {
        synchronized (sStartTimes) {
            sStartTimes.put(key, System.currentTimeMillis());
        }
    }

    public static void end(String key, int result) {
        Long start;
        synchronized (sStartTimes) {
            start = sStartTimes.remove(key);
        }
        if (start == null) {
            return;
        }
        Logger.i(TAG, key + " " + (result == RESULT_SUCCESS ? "success" : "failed") + " cost "
                + (System.currentTimeMillis() - start) + " ms");
    }
}
