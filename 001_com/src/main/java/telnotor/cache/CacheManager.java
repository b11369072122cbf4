/*
 * Caches HTTP-style responses (status, reason phrase, headers and body) in two static tiers: an
 * in-memory LRU sized by body bytes and a disk LRU with two files per entry. Each public call
 * first creates the tier it needs from the given config, so the config used at the first
 * successful creation stays in effect until the disk cache closes. saveToDisk writes a metadata
 * file and a body file, and getFromDiskCache parses them back in the same order. The remove
 * helpers hash the caller's key before deleting.
 */
package telnotor.cache;

import android.text.TextUtils;
import android.util.LruCache;

import app.cache.CacheConfig;
import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.fastwebview.DeformerWallpaperProcessor;

import commonutil.DigestUtil;
import commonutil.HeaderUtil;
import commonutil.StreamUtil;

import cache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Headers;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CacheManager {
    private static final String TAG = "CacheManager";
    /**
     * Created on first use only when the config limit is positive; null means there is no memory
     * tier.
     */
    private static MemoryCache memoryCache;
    private static DiskLruCache diskCache;

    /**
     * 保存数据到硬盘缓存中
     */
    public static int saveToDisk(String cacheKey, DeformerWallpaperProcessor cacheValue, CacheConfig cacheConfig) {
        // check Cache
        openDiskCache(cacheConfig);

        // Return codes: 0 stored, 1 value null or not cacheable, 2 disk cache unavailable, 3 entry
        // already being edited, 4 write failed.
        if (cacheValue == null || !cacheValue.isCacheable()) {
            return 1;
        }
        if (diskCache == null || diskCache.isClosed()) {
            return 2;
        }
        int result = 0;
        try {
            DiskLruCache.Editor editor = diskCache.edit(cacheKey);
            if (editor == null) {
                AppLog.error(TAG, "Another edit is in progress!");
                return 3;
            }
            // Index 0 holds metadata as text lines: status code, reason phrase, write time in
            // milliseconds, header count, then one "name: value" line per header.
            final BufferedSink meta = Okio.buffer(Okio.sink(editor.newOutputStream(0)));

            meta.writeUtf8(String.valueOf(cacheValue.getStatusCode())).writeByte('\n');
            meta.writeUtf8(cacheValue.getReasonPhrase()).writeByte('\n');
            meta.writeDecimalLong(System.currentTimeMillis()).writeByte('\n');

            Map<String, String> headers = cacheValue.getHeaders();
            meta.writeDecimalLong(headers.size()).writeByte('\n');
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                meta.writeUtf8(key).writeUtf8(": ").writeUtf8(value).writeByte('\n');
            }
            meta.flush();
            meta.close();

            BufferedSink bodyOut = Okio.buffer(Okio.sink(editor.newOutputStream(1)));

            byte[] data = cacheValue.getData();
            // The edit is committed only when a body exists; with an empty or null body the editor
            // is aborted, so no entry becomes readable for this key.
            if (data != null && data.length > 0) {
                bodyOut.write(data);
                bodyOut.flush();
                editor.commit();
            } else {
                editor.abort();
            }
            bodyOut.close();

        } catch (IOException e) {
            // After an I/O failure the partial entry is removed so a later read cannot find it;
            // other exceptions are only logged.
            result = 4;
            AppLog.error(TAG, "cache to disk failed. cause by: " + e.getMessage());
            try {
                diskCache.remove(cacheKey);
            } catch (IOException ioException) {
                // ignore

            }
        } catch (Exception e) {
            result = 4;
            AppLog.error(TAG, "cache to disk error: " + e.getMessage());
        }
        return result;
    }


    /**
     * 保存数据到内存缓存中
     */
    public static void cacheToMemory(String cacheKey, DeformerWallpaperProcessor cacheValue, CacheConfig cacheConfig) {
        initMemoryCache(cacheConfig);
        if (memoryCache != null) {
            AppLog.debugLegacy(TAG, "cacheToMemory key: " + cacheKey);
            memoryCache.put(cacheKey, cacheValue);
        }
    }

    /**
     * 创建硬盘缓存
     */
    public static void openDiskCache(CacheConfig cacheConfig) {
        if (diskCache != null && !diskCache.isClosed()) {
            return;
        }

        String cacheFolderPath = cacheConfig.getDirectory();
        int appVersion = cacheConfig.getVersion();
        long maxSize = cacheConfig.getMaxSize();
        try {
            // The cache keeps two values per entry, matching index 0 for metadata and index 1 for
            // the body. If opening fails, diskCache keeps its earlier value, and callers treat a
            // null or closed cache as unavailable.
            diskCache = DiskLruCache.open(
                    new File(cacheFolderPath),
                    appVersion,
                    2,
                    maxSize);
        } catch (IOException e) {
            AppLog.errorWithThrowable(TAG, "open disk lru cache error: ", e);
        }
    }

    private static void initMemoryCache(CacheConfig cacheConfig) {
        if (memoryCache == null) {
            int maxMemorySize = cacheConfig.getLimit();
            // A zero or negative limit leaves the memory cache null, and each later call tries
            // again with its own config.
            if (maxMemorySize > 0) {
                memoryCache = new MemoryCache(maxMemorySize);
            }
        }
    }

    /**
     * 获取硬盘缓存
     */
    public static DeformerWallpaperProcessor getFromDiskCache(String cacheKey, CacheConfig cacheConfig) {
        AppLog.debugLegacy(TAG, "getFromDiskCache key:" + cacheKey);

        openDiskCache(cacheConfig);

        if (diskCache == null || diskCache.isClosed()) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(cacheKey);
            if (snapshot == null) {
                return null;
            }

            final BufferedSource buffer = Okio.buffer(Okio.source(snapshot.getInputStream(0)));
            final String codeLine = buffer.readUtf8LineStrict();
            final String reasonLine = buffer.readUtf8LineStrict();
            // readDecimalLong stops before the newline, so the next line read takes the rest of
            // the time line.
            long writeTime = buffer.readDecimalLong();
            AppLog.debugLegacy(TAG, "key:" + cacheKey + ","
                    + "writeTime:" + writeTime);
            buffer.readUtf8LineStrict();
            long headerSize = buffer.readDecimalLong();
            AppLog.debugLegacy(TAG, "key:" + cacheKey + ","
                    + "headerSize:" + headerSize);
            Headers.Builder builder = new Headers.Builder();
            // This read returns whatever follows the header count on its line, which is normally
            // empty; any text there is treated as a header and lowers the remaining count.
            String header = buffer.readUtf8LineStrict();
            if (!TextUtils.isEmpty(header.trim())) {
                builder.add(header);
                headerSize--;
            }
            // Empty lines are skipped but still use up the count.
            for (int i = 0; i < headerSize; i++) {
                header = buffer.readUtf8LineStrict();
                if (TextUtils.isEmpty(header)) {
                    continue;
                }
                builder.add(header);
            }

            Map<String, String> headers = HeaderUtil.headersToMap(builder.build());

            InputStream bodyIn = snapshot.getInputStream(1);
            if (bodyIn == null) {
                return null;
            }
            DeformerWallpaperProcessor result = new DeformerWallpaperProcessor();
            result.setReasonPhrase(reasonLine);
            // A non-numeric status line throws here, falls into the catch, and makes the method
            // return null.
            result.setStatusCode(Integer.parseInt(codeLine));
            result.setData(StreamUtil.readAllBytes(bodyIn));
            result.setHeaders(headers);
            result.setFromNetwork(false);
            result.setWriteTime(writeTime);
            return result;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "get from disk cache error: ", e);
        } finally {
            // The snapshot is closed on every path, including early returns, after the body has
            // been read fully into memory.
            BaseUtils.closeQuietly(snapshot);
        }
        return null;
    }

    public static DeformerWallpaperProcessor getFromMemoryCache(String cacheKey, CacheConfig cacheConfig) {
        initMemoryCache(cacheConfig);
        AppLog.debugLegacy(TAG, "getFromMemoryCache cache key: " + cacheKey);
        // Returns null when the memory tier is disabled or the key is absent.
        return memoryCache != null ? memoryCache.get(cacheKey) : null;
    }

    public static void removeCacheByKey(String key) {
        try {
            // The raw key is hashed before lookup, so it matches only entries stored under the
            // hashed form.
            String cacheKey = DigestUtil.sha256UrlEncoded(key);
            AppLog.debugLegacy(TAG, "removeCacheByKey key: " + cacheKey);
            if (memoryCache != null) {
                memoryCache.remove(cacheKey);
            }
            if (diskCache != null && !diskCache.isClosed()) {
                diskCache.remove(cacheKey);
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "removeCacheByKey error: ", e);
        }
    }

    public static void removeFromMemoryCacheByKey(String key) {
        try {
            // Only the memory tier is cleared, so the disk entry can still be read and cached in
            // memory again later.
            String cacheKey = DigestUtil.sha256UrlEncoded(key);
            AppLog.debugLegacy(TAG, "removeFromMemoryCacheByKey key: " + cacheKey);
            if (memoryCache != null) {
                memoryCache.remove(cacheKey);
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "removeFromMemoryCacheByKey error: ", e);
        }
    }

    private static class MemoryCache extends LruCache<String, DeformerWallpaperProcessor> {
        public MemoryCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, DeformerWallpaperProcessor value) {
            // An entry's size is its body length in bytes, so the configured limit is a byte
            // budget; an entry without data costs 0.
            return value == null || value.getData() == null ? 0 : value.getData().length;
        }
    }
}
