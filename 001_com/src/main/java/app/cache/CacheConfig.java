/*
 * Holds cache settings: directory, version, total size cap, per-file limit and store. They are
 * fixed once built. Builder fills every value in its constructor from the Context and helpers, and
 * build() copies them into a new instance. The private constructor leaves getters as the only way
 * to read them.
 */
package app.cache;

import android.content.Context;

import commonutil.AppVersionUtil;
import commonutil.FileSizeLimit;

import java.io.File;

public class CacheConfig {


    private String directory;
    private int version;
    private long maxSize;
    private CacheStore store;
    private int limit;

    public String getDirectory() {
        return directory;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public CacheStore getStore() {
        return store;
    }

    public int getLimit() {
        return limit;
    }

    public int getVersion() {
        return version;
    }


    private CacheConfig() {

    }

    public static class Builder {
        private String directory;
        private int version;
        private long maxSize;
        private CacheStore store;
        private int limit;

        public Builder(Context context) {
            // 1024 * 1024 * 100 = 104,857,600, computed in int and then widened to long.
            this.maxSize = 1024 * 1024 * 100;
            this.limit = FileSizeLimit.getMaxFileSize();
            this.store = new DefaultCacheStore();
            // The cache's own subfolder under the app's cache directory, joined with the platform
            // separator.
            this.directory = context.getCacheDir() + File.separator + "cached_news_force";
            // Ties the cache to the installed version code.
            this.version = AppVersionUtil.getVersionCode(context);
        }

        public CacheConfig build() {
            CacheConfig config = new CacheConfig();
            config.directory = directory;
            config.version = version;
            config.maxSize = maxSize;
            config.store = store;
            config.limit = limit;
            return config;
        }
    }
}
