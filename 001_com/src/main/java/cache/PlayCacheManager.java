package cache;

import java.util.HashMap;
import java.util.Map;

/** Play positions cached for the videos of the detail pages. */
public class PlayCacheManager {

    private static final PlayCacheManager INSTANCE = new PlayCacheManager();

    private final Map<String, Long> positions = new HashMap<>();
    private String currentVideoId;

    public static PlayCacheManager getInstance() {
        return INSTANCE;
    }

    /** Drops the cached play positions. */
    public synchronized void clearCache() {
        positions.clear();
    }

    /** Forgets the video that was playing. */
    public synchronized void reset() {
        currentVideoId = null;
    }
}
