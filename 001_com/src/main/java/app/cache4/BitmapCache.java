package app.cache4;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Keys are strings; put reports whether the value was stored.
 */
public interface BitmapCache {

    boolean put(String key, Bitmap value);

    Bitmap get(String key);

    Bitmap remove(String key);

    /**
     * Clears all the resources in the cache.
     */
    void clear();

    Collection<String> keys();
}
