package likesync;

import com.quadedor.vv.baselibrary.like.KxkLikeCacheData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Local cache of like/unlike actions, keyed by video id. The latest action per video wins.
 * Syncing is switched on and off by the player SDK callbacks.
 */
public class LikeCacheManager {
    private static final LikeCacheManager INSTANCE = new LikeCacheManager();

    private final Map<String, KxkLikeCacheData> mCache = new LinkedHashMap<>();
    private volatile boolean mSyncing;

    public static LikeCacheManager getInstance() {
        return INSTANCE;
    }

    public void startSync() {
        mSyncing = true;
    }

    public void stopSync() {
        mSyncing = false;
    }

    public synchronized void update(KxkLikeCacheData data) {
        if (data == null || data.videoId == null) {
            return;
        }
        mCache.put(data.videoId, data);
    }
}
