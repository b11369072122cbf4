/*
 * Maps cache keys to files in one directory taken from the global configuration, and can empty
 * that directory; no size or age limit is applied. get only builds the path, and clear catches
 * every exception, so callers never see a failure from it.
 */
package app.cache2;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.TurboLog;

import java.io.File;

/**
 * 磁盘无限制缓存：不做任何限制
 */
public class NoLimitDiskCache implements DiskCache {

    @Override
    public File getCacheDir() {
        return WebCacheConfiguration.getInstance().getResCacheDir();
    }

    @Override
    public void clear() {
        try {
            File dir = getCacheDir();
            //文件夹不存在，无需清空缓存
            if (dir.exists()) {
                File[] files = dir.listFiles();
                // listFiles returns null when the path is not a directory or cannot be read,
                // leaving nothing to delete.
                if (files == null) {
                    return;
                }
                // Only direct children are deleted; subdirectories are not walked into.
                for (File file : files) {
                    if (null != file) {
                        // 打开调试后才打印日志
                        if (WebCacheConfiguration.getInstance().isEnabled()) {
                            TurboLog.d2("NoLimitedDiskCache", "资源缓存删除 " + file.getAbsolutePath());
                        }
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            TurboLog.exception("NoLimitedDiskCache", e);
        }
    }

    @Override
    public File get(String key) {
        File cacheDir = getCacheDir();
        // Nothing is checked or created here; for example, key "a.js" yields cacheDir/a.js whether
        // or not that file exists.
        File cacheFile = new File(cacheDir, key);
        return cacheFile;
    }
}
