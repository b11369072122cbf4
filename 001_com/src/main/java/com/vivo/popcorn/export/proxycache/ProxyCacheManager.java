/*
 * Owns this app's cache entries, keep-alive switches and optional share directories, and sets up
 * an LRU cleaner over the cache directory. innerCache builds one ProxyCacheEntry per cache key on
 * first request and keeps it in caches, so later calls return that same entry. Keep-alive switches
 * are registered per tag, and ProxyCacheEntry looks them up when it prepares a source. The cache
 * directory, size limits and expire time come from the settings of the PlayerService with the same
 * app id.
 */
package com.vivo.popcorn.export.proxycache;

import android.text.TextUtils;

import app.cache5.CacheListener;
import app.cache5.LruCleanableStorage;
import app.cache5.SeparateLruCleanableStorage;

import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.export.PlayerService;

import fetch.CacheTask;
import fetch.KeepAliveSwitch;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProxyCacheManager {
    private static final String TAG = "ProxyCacheManager";

    private String appId;
    private Map<String, ProxyCacheEntry> caches;
    private Map<String, KeepAliveSwitch> keepAliveSwitches;
    private Map<String, String> cacheDirs;
    private File proxyCacheDir;
    private CacheListener autoCleaner;

    public ProxyCacheManager(String appId) {
        this.appId = TextUtils.isEmpty(appId) ? "com.vivo.popcorn" : appId;
        caches = new ConcurrentHashMap<>();
        keepAliveSwitches = new ConcurrentHashMap<>();
        cacheDirs = new ConcurrentHashMap<>();
        proxyCacheDir = PlayerService.get(this.appId).settings().getCacheConfig().getCacheFile();
        // Separate-clean mode gives played and not-played content their own size limits; otherwise
        // one maximum size applies. Both use the configured expire time.
        if (PlayerService.get(this.appId).settings().getCacheConfig().isSeparateClean()) {
            autoCleaner = new SeparateLruCleanableStorage(proxyCacheDir,
                    PlayerService.get(this.appId).settings().getCacheConfig().getPlayedCacheSize(),
                    PlayerService.get(this.appId).settings().getCacheConfig().getNotPlayedCacheSize(),
                    PlayerService.get(this.appId).settings().getCacheConfig().getExpireTime());
        } else {
            autoCleaner = new LruCleanableStorage(proxyCacheDir,
                    PlayerService.get(this.appId).settings().getCacheConfig().getMaxSize(),
                    PlayerService.get(this.appId).settings().getCacheConfig().getExpireTime());
        }
    }

    public CacheUser cache(String cacheKey) {
        return cache(cacheKey, true);
    }

    public File cacheDir() {
        return proxyCacheDir;
    }

    public CacheListener cleaner() {
        return autoCleaner;
    }

    public CacheTask innerCache(String cacheKey) {
        return innerCache(cacheKey, true);
    }

    /**
     * ProxyCacheEntry passes its unique key here; an empty tag, or one with nothing registered,
     * gives null.
     */
    public synchronized KeepAliveSwitch keepAliveSwitch(String logTag) {
        if(TextUtils.isEmpty(logTag)) {
            return null;
        }
        KeepAliveSwitch switcher = keepAliveSwitches.get(logTag);
        return switcher;
    }

    /**
     * A switch already under this tag is closed before it is replaced, and passing null just
     * removes and closes it. This is synchronized with the other switch methods, so the remove,
     * close and put act as one step.
     */
    public synchronized void setKeepAliveSwitch(String logTag, KeepAliveSwitch newSwitcher) {
        if(TextUtils.isEmpty(logTag)) {
            return ;
        }

        KeepAliveSwitch previous = keepAliveSwitches.remove(logTag);
        if(previous != null) {
            previous.close();
        }

        if(newSwitcher == null) {
            return ;
        }

        keepAliveSwitches.put(logTag, newSwitcher);
    }

    /**
     * The share directory is only read when an entry is first created; an entry already in caches
     * keeps its directory.
     */
    public void setShareFileDir(String cacheKey, String shareDir) {
        if(TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(shareDir)) {
            return;
        }
        cacheDirs.put(cacheKey, shareDir);
    }

    /**
     * Touches every switch whose label equals the url, not just the first one, and returns true if
     * at least one matched.
     */
    public synchronized boolean updateAlertPositionByUrl(String url, long start) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean success = false;
        for (Map.Entry<String, KeepAliveSwitch> entry : keepAliveSwitches.entrySet()) {
            KeepAliveSwitch ks = entry.getValue();
            if (url.equals(ks.getLabel())) {
                ks.touch(start);
                success = true;
            }
        }
        return success;
    }

    /**
     * A registered share directory is used only if it still exists. Example: with no share
     * directory and cache directory /c, key k gives the files directory /c/k/k. When
     * createIfNotExists is false and that directory is absent, the entry comes back without files
     * and is not stored, so the next call builds it again.
     */
    private synchronized CacheTask innerCache(String cacheKey, boolean createIfNotExists) {
        ProxyCacheEntry entry = caches.get(cacheKey);
        if (entry == null) {
            entry = new ProxyCacheEntry();
            entry.cacheKey = cacheKey;
            entry.appId = appId;
            String filesDirPath = cacheDirs.get(cacheKey);
            File filesDir;
            if(TextUtils.isEmpty(filesDirPath) || !(new File(filesDirPath).exists())) {
                filesDir = cacheDir();
            } else {
                filesDir = new File(filesDirPath);
            }

            filesDir = new File(filesDir, cacheKey);

            filesDir = new File(filesDir, cacheKey);

            if (!createIfNotExists && !filesDir.exists()) {
                return entry;
            }

            entry.files = new Files(filesDir, appId);
            caches.put(cacheKey, entry);
        }

        return entry;
    }

    public CacheUser cache(String cacheKey, boolean createIfNotExists) {
        return innerCache(cacheKey, createIfNotExists);
    }
}
