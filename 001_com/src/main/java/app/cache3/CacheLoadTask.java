/*
 * Reads one file fully into memory on whatever thread runs it, then passes the bytes under the
 * given key to the cache strategy held by the shared web cache configuration.
 */
package app.cache3;

import android.text.TextUtils;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.IoUtils;
import com.vivo.turbo.utils.TurboLog;

import java.io.File;

public class CacheLoadTask implements Runnable{

    private File file;
    private String key;

    public CacheLoadTask(File file, String key) {
        this.file = file;
        this.key = key;
    }

    @Override
    public void run() {
        // A null file or a null or empty key ends the task silently, and read failures are only
        // logged, so nothing ever reaches the caller.
        if (null == file) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }

        try {
            byte[] bytes = IoUtils.readBytes(file);
            // Null or zero-length reads are skipped, so an empty entry is never put into the
            // cache.
            if (bytes != null && bytes.length > 0) {
                WebCacheConfiguration.getInstance().cacheStrategy.put(key, bytes);
            }
        } catch (Exception e) {
            TurboLog.exception("MemoryCacheTask", e);
        }
    }
}
