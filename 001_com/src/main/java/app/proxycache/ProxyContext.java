/*
 * Groups, under one key, a ProxySettings, a CacheConfig named by that key and a thread-safe map of
 * ResourceInfo by URL. Lookups fall back to an entry stored under "*", which serves as a default
 * for URLs without their own entry.
 */
package app.proxycache;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProxyContext {
    private ProxySettings settings;
    private CacheConfig cacheConfig;
    private String key;
    private Map<String, ResourceInfo> sourceMap;

    public ProxyContext(String key) {
        this.key = key;
        this.settings = new ProxySettings();
        this.cacheConfig = new CacheConfig(key);
        this.sourceMap = new ConcurrentHashMap<>();
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public ResourceInfo getSource(String url) {
        // Empty or null URLs return null before the map is touched, since the map rejects null
        // keys.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ResourceInfo source = sourceMap.get(url);
        if (source == null) {
            source = sourceMap.get("*");
        }
        return source;
    }

    public void putSource(String url, ResourceInfo info) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (info == null) {
            sourceMap.remove(url);
        } else {
            // Stores only info whose own URL equals the key, so the "*" default can be registered
            // only with a ResourceInfo created for "*". Mismatches are dropped silently, and a
            // null info removes the entry.
            if (!TextUtils.equals(url, info.getUrl())) {
                return;
            }
            sourceMap.put(url, info);
        }
    }

    public ProxySettings getSettings() {
        return settings;
    }
}
