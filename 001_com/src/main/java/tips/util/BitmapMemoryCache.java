/*
 * Keeps decoded bitmaps in memory, keyed by URL, through one lazily created shared instance.
 * Values are soft references in an LruCache, so an entry can vanish by LRU eviction or by garbage
 * collection.
 */
package tips.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * 图片缓存
 */

final class BitmapMemoryCache {
    /**
     * 用于创建BitmapMemoryCache单例的锁
     */
    private static final Object lock = new Object();
    /**
     * the instance
     */
    private static BitmapMemoryCache instance;
    /**
     * 图片内存缓存
     */
    private LruCache<String, SoftReference<Bitmap>> cache;

    private BitmapMemoryCache() {
        // 缓存大小为最大可用内存的1/8，单位为字节
        long usableMemory = Runtime.getRuntime().maxMemory();
        // Capacity is in bytes: a 256 MB heap limit gives 33554432, which fits the int cast.
        long cacheSize = usableMemory / 8;
        cache = new LruCache<String, SoftReference<Bitmap>>((int) cacheSize) {
            @Override
            protected int sizeOf(String key, SoftReference<Bitmap> value) {
                // Size is measured when an entry is added; a bitmap already collected counts as
                // LruCache's default size of 1.
                Bitmap bitmap = value.get();
                //getByteCount返回字节为单位值
                return bitmap != null ? bitmap.getByteCount() : super.sizeOf(key, value);
            }
        };
    }

    static BitmapMemoryCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BitmapMemoryCache();
                }
            }
        }
        return instance;
    }

    Bitmap get(String url) {
        if (cache == null) {
            return null;
        }
        SoftReference<Bitmap> reference = cache.get(url);
        // Null both for a missing key and for an entry whose bitmap was collected.
        return reference != null ? reference.get() : null;
    }

    void put(String url, Bitmap bitmap) {
        if (cache == null) {
            return;
        }
        SoftReference<Bitmap> reference = new SoftReference<>(bitmap);
        cache.put(url, reference);
    }
}
