package cardcache;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Episodes of aggregations already loaded, by key (the aggregation id, with a suffix per
 * consumer), so a strip shown again can start from them. Lists are kept sorted by episode number.
 */
public class AggregationCacheManager {

    private static final AggregationCacheManager INSTANCE = new AggregationCacheManager();

    private final Map<String, List<OnlineVideo>> cache = new HashMap<>();

    public static AggregationCacheManager getInstance() {
        return INSTANCE;
    }

    /** A copy of the cached episodes of key; empty when none. */
    public synchronized List<OnlineVideo> getCachedList(String key) {
        List<OnlineVideo> list = cache.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Replaces the cached episodes of key. */
    public synchronized void put(String key, List<OnlineVideo> videos) {
        if (key == null) {
            return;
        }
        cache.put(key, videos == null ? new ArrayList<>() : new ArrayList<>(videos));
    }

    /** Adds episodes after (append) or before the cached ones of key. */
    public synchronized void add(String key, List<OnlineVideo> videos, boolean append) {
        if (key == null || videos == null) {
            return;
        }
        List<OnlineVideo> list = cache.get(key);
        if (list == null) {
            list = new ArrayList<>();
            cache.put(key, list);
        }
        if (append) {
            list.addAll(videos);
        } else {
            list.addAll(0, videos);
        }
    }

    public synchronized void remove(String key) {
        cache.remove(key);
    }
}
