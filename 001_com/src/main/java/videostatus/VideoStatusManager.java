package videostatus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The last status set for each video id (e.g. 4 after its ad was clicked), kept for the most
 * recent ids only.
 */
public class VideoStatusManager {

    private static final int MAX_SIZE = 200;

    private static volatile VideoStatusManager sInstance;

    private final Map<String, Integer> mStatus = new LinkedHashMap<String, Integer>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > MAX_SIZE;
        }
    };

    private VideoStatusManager() {
    }

    public static VideoStatusManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoStatusManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoStatusManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void setStatus(String videoId, int status) {
        if (videoId == null) {
            return;
        }
        mStatus.put(videoId, status);
    }
}
