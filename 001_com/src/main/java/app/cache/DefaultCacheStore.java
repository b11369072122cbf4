package app.cache;

import com.vivo.mirafen.basemodules.util.AppContextProvider;

import java.io.File;

/**
 * The default CacheStore: one file per entry, named by its name or hash, in the same
 * "cached_news_force" folder of the app cache directory that CacheConfig.Builder uses.
 */
public class DefaultCacheStore implements CacheStore {

    @Override
    public String getDirectory() {
        return AppContextProvider.getContext().getCacheDir() + File.separator + "cached_news_force";
    }

    @Override
    public boolean contains(String name) {
        return name != null && new File(getDirectory(), name).exists();
    }

    @Override
    public boolean delete(String hash) {
        return hash != null && new File(getDirectory(), hash).delete();
    }

    @Override
    public void clear() {
        File[] files = new File(getDirectory()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
