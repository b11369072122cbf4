package biddingcache;

import android.text.TextUtils;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bidding ads already prepared by the bidding cache (by video id), so they are not prepared
 * and preloaded a second time.
 */
public class BiddingAdCache {
    private final Set<String> cachedVideoIds = ConcurrentHashMap.newKeySet();

    private static final class Holder {
        static final BiddingAdCache INSTANCE = new BiddingAdCache();
    }

    public static BiddingAdCache getInstance() {
        return Holder.INSTANCE;
    }

    public void put(OnlineVideo video) {
        if (video != null && !TextUtils.isEmpty(video.videoId)) {
            cachedVideoIds.add(video.videoId);
        }
    }

    public boolean isCached(OnlineVideo video) {
        return video != null && !TextUtils.isEmpty(video.videoId) && cachedVideoIds.contains(video.videoId);
    }

    public void remove(OnlineVideo video) {
        if (video != null && video.videoId != null) {
            cachedVideoIds.remove(video.videoId);
        }
    }

    public void clear() {
        cachedVideoIds.clear();
    }
}
