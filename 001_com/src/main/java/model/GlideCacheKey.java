/*
 * Identifies an image by its url alone, for both Glide's memory cache and its disk cache. equals
 * and hashCode compare only the url, so two keys made from the same url find the same entry, and
 * the disk key digests those url bytes.
 */
package model;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** Glide model and disk-cache key for an image url: the url itself is the key. */
public class GlideCacheKey implements Key {
    private final String url;

    public GlideCacheKey(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String cacheKeyString() {
        return url;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(url.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCacheKey && url.equals(((GlideCacheKey) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
