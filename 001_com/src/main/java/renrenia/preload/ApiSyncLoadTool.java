/*
 * Holds a process-wide, thread-safe map from API URL to cached response, with static lookup,
 * single-entry removal and a full clear.
 */
package renrenia.preload;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.TurboLog;

import net.rentarex.CachedResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiSyncLoadTool {
    private static final String TAG = "RenreNiaApiSyncLoadTool";

    // apiUrl => CachedResponse
    private static final ConcurrentHashMap<String, CachedResponse> apiCache = new ConcurrentHashMap<>();

    public static void clearCache() {
        // The log line needs a non-empty cache and all three flags, but the clearing below runs in
        // every case.
        if (!apiCache.isEmpty()) {
            if (RenreNiaConfigFastStore.getInstance().isEnabled() && RenreNiaConfigFastStore.getInstance().isUseSyncLoad() & WebCacheConfiguration.getInstance().isEnabled()){
                TurboLog.d2(TAG, "并行加载 缓存清空");
            }
        }
        // Each response's own clear is called before the map drops its references to them.
        for (Map.Entry<String, CachedResponse> entry : apiCache.entrySet()) {
            entry.getValue().clear();
        }
        apiCache.clear();
    }

    public static CachedResponse getApi(String apiUrl) {
        return apiCache.get(apiUrl);
    }

    public static void removeApi(String apiUrl) {
        // Unlike clearCache, this only drops the map entry and does not call clear on the removed
        // response.
        apiCache.remove(apiUrl);
    }
}
