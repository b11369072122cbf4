package stat;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Results kept per search word while a search page is open; the page drops its word on close.
 */
public final class SearchCacheManager {

    private static final SearchCacheManager INSTANCE = new SearchCacheManager();

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static SearchCacheManager getInstance() {
        return INSTANCE;
    }

    public void put(String word, Object value) {
        if (!TextUtils.isEmpty(word) && value != null) {
            cache.put(word, value);
        }
    }

    public Object get(String word) {
        return TextUtils.isEmpty(word) ? null : cache.get(word);
    }

    public void remove(String word) {
        if (!TextUtils.isEmpty(word)) {
            cache.remove(word);
        }
    }
}
