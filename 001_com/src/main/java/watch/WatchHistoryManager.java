package watch;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The videos watched in this process with the time each was last watched, newest last, and the
 * video recorded last (a repeat of it is not recorded again).
 */
public final class WatchHistoryManager {
    private static final int MAX_SIZE = 200;

    private static final Map<String, Long> HISTORY = new LinkedHashMap<String, Long>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > MAX_SIZE;
        }
    };
    private static volatile String sLastVideoId;

    private WatchHistoryManager() {
    }

    public static synchronized void add(String videoId, long time) {
        if (videoId != null) {
            HISTORY.put(videoId, time);
        }
    }

    public static synchronized Long getWatchTime(String videoId) {
        return HISTORY.get(videoId);
    }

    public static String getLastVideoId() {
        return sLastVideoId;
    }

    public static void setLastVideoId(String videoId) {
        sLastVideoId = videoId;
    }
}
