package onlinevideo;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-video full-screen play statistics: how many times a video was played and how many seconds
 * in all.
 */
public class FullScreenHelper {
    private final Map<Integer, Integer> playCounts = new HashMap<>();
    private final Map<Integer, Integer> totalDurations = new HashMap<>();

    private static final class Holder {
        static final FullScreenHelper INSTANCE = new FullScreenHelper();
    }

    public static FullScreenHelper getInstance() {
        return Holder.INSTANCE;
    }

    /** One play of the video ended after the given seconds. */
    public synchronized void onPlayed(int videoId, int seconds) {
        playCounts.put(videoId, getVideoPlayCount(videoId) + 1);
        totalDurations.put(videoId, getTotalDuration(videoId) + Math.max(0, seconds));
    }

    public synchronized int getVideoPlayCount(int videoId) {
        Integer count = playCounts.get(videoId);
        return count == null ? 0 : count;
    }

    public synchronized int getTotalDuration(int videoId) {
        Integer duration = totalDurations.get(videoId);
        return duration == null ? 0 : duration;
    }
}
