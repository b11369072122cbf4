/*
 * Holds the settings of one named proxy disk cache: size limits, an enabled flag, an expire time,
 * the cache file location, and optional separate limits for played and not-played files. Setters
 * other than setExpireTime return the same object for chaining. A new config is disabled, allows
 * 500 MiB (524,288,000 bytes) and has a 48-hour expire time.
 */
package app.proxycache;

import java.io.File;

import app.storage2.PrefsManager;

public class CacheConfig {
    private String name;
    private long maxSize;
    private long usedSize;
    private long freeSize;
    private boolean enabled;
    private File cacheFile;
    /**
     * 48 × 3,600,000 = 172,800,000 ms, which fits in an int before widening to long.
     */
    private long expireTime = 48 * 60 * 60 * 1000;//两天
    private String prefix;
    /**
     * Whether played and not-played files are cleaned against their own limits.
     */
    private boolean separateClean;
    private long playedCacheSize;
    private long notPlayedCacheSize;

    public CacheConfig(String name) {
        this.name = name;
        this.maxSize = 1024 * 1024 * 500;
        this.usedSize = 0;
        this.freeSize = 0;
        this.enabled = false;
        // The cache file name repeats the name: for the name video it becomes
        // proxyCache_video_video.
        this.prefix = "proxyCache_" + name;
    }

    public CacheConfig setCacheDir(File cacheDir) {
        if (cacheDir != null && !cacheDir.isFile()) {
            // The file goes in the parent of cacheDir, beside it rather than inside it. A null
            // argument, or a path that is an existing regular file, leaves the location unchanged.
            // A path that doesn't exist yet is accepted.
            this.cacheFile = new File(cacheDir.getParentFile(), prefix + "_" + name);
        }
        return this;
    }

    public CacheConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public File getCacheFile() {
        if (cacheFile == null) {
            // Falls back to the app's external cache directory when no directory was set, and
            // keeps the result. If external storage is unavailable, that directory is null and the
            // File is just the bare relative name.
            cacheFile = new File(PrefsManager.getInstance().getContext().getExternalCacheDir(), prefix + "_" + name);
        }
        return cacheFile;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public CacheConfig setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public CacheConfig setFreeSize(long freeSize) {
        this.freeSize = freeSize;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getFreeSize() {
        return freeSize;
    }

    public CacheConfig setUsedSize(long usedSize) {
        this.usedSize = usedSize;
        return this;
    }

    public long getUsedSize() {
        return usedSize;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public CacheConfig setSeparateClean(boolean separateClean) {
        this.separateClean = separateClean;
        return this;
    }

    public boolean isSeparateClean() {
        return separateClean;
    }

    public CacheConfig setPlayedCacheSize(long playedCacheSize) {
        this.playedCacheSize = playedCacheSize;
        return this;
    }

    public long getPlayedCacheSize() {
        return playedCacheSize;
    }

    public CacheConfig setNotPlayedCacheSize(long notPlayedCacheSize) {
        this.notPlayedCacheSize = notPlayedCacheSize;
        return this;
    }

    public long getNotPlayedCacheSize() {
        return notPlayedCacheSize;
    }
}
