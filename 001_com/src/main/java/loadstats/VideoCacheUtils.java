package loadstats;

import java.util.HashMap;
import java.util.Map;

/**
 * When the feed started preloading each video (by video id), so the load statistics can tell a
 * preloaded first video from one loaded at play time.
 */
public final class VideoCacheUtils {

    private static final Map<String, Long> PRELOAD_START = new HashMap<>();
    private static final Map<String, Boolean> CACHED = new HashMap<>();

    private VideoCacheUtils() {
    }

    public static synchronized void markPreloadStart(String videoId) {
        if (videoId != null) {
            PRELOAD_START.put(videoId, System.currentTimeMillis());
        }
    }

    /** Forgets any earlier cache result of the video: it is being cached anew. */
    public static synchronized void resetCacheState(String videoId) {
        if (videoId != null) {
            CACHED.remove(videoId);
        }
    }
}
