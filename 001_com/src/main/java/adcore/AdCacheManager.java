package adcore;

import com.quadedor.vv.online.model.AdCacheModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The ads prepared to follow a video, one entry per video and page (the page's hash code): the
 * entry is registered when the video first completes, holds the ad's request parameters and the
 * loaded ad, and is dropped with the video.
 */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private final Map<String, AdCacheModel> entries = new HashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    private static String key(String videoId, int pageHashCode) {
        return pageHashCode + "_" + videoId;
    }

    public synchronized AdCacheModel getCacheEntry(String videoId, int pageHashCode) {
        return entries.get(key(videoId, pageHashCode));
    }

    /** Registers an empty entry for the video on the page, if it has none yet. */
    public synchronized void putCache(String videoId, int pageHashCode) {
        String key = key(videoId, pageHashCode);
        if (!entries.containsKey(key)) {
            entries.put(key, new AdCacheModel());
        }
    }

    public synchronized void removeCache(String videoId, int pageHashCode) {
        entries.remove(key(videoId, pageHashCode));
    }

    /** The video has an entry on the page (registered, with or without a loaded ad). */
    public synchronized boolean hasCache(String videoId, int pageHashCode) {
        return getCacheEntry(videoId, pageHashCode) != null;
    }

    public synchronized boolean hasAd(String videoId, int pageHashCode) {
        AdCacheModel entry = getCacheEntry(videoId, pageHashCode);
        return entry != null && entry.playerBean != null;
    }

    /** The loaded ad for the video on the page, null while none is loaded. */
    public synchronized AdCacheModel getAd(String videoId, int pageHashCode) {
        return hasAd(videoId, pageHashCode) ? getCacheEntry(videoId, pageHashCode) : null;
    }

    public synchronized boolean hasRequest(String videoId, int pageHashCode) {
        AdCacheModel entry = getCacheEntry(videoId, pageHashCode);
        return entry != null && entry.requested;
    }

    public synchronized Map<String, String> getParams(String videoId, int pageHashCode) {
        AdCacheModel entry = getCacheEntry(videoId, pageHashCode);
        return entry != null ? entry.params : null;
    }

    /** Marks the entry's request to be sent again (its parameters were lost). */
    public synchronized void requestAgain(String videoId, int pageHashCode) {
        AdCacheModel entry = getCacheEntry(videoId, pageHashCode);
        if (entry != null) {
            entry.requested = false;
            entry.requestAgain = true;
        }
    }
}
