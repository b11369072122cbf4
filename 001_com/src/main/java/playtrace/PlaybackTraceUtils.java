package playtrace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Trace marks of a page (by key), kept until the page clears them. */
public class PlaybackTraceUtils {
    private static final Map<String, Long> TRACES = new ConcurrentHashMap<>();

    public static void startTrace(String key) {
        if (key != null) {
            TRACES.put(key, System.currentTimeMillis());
        }
    }

    public static void clearTrace(String key) {
        if (key != null) {
            TRACES.remove(key);
        }
    }
}
