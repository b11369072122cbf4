/*
 * Wraps another BitmapCache so that storing a bitmap first removes one existing entry whose key
 * the comparator ranks equal to the new key, then stores through the delegate. Reads, key listing,
 * single removals and clearing pass straight through to the delegate unchanged.
 */
package image.cache;

import android.graphics.Bitmap;

import app.cache4.BitmapCache;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public class KeyEvictingBitmapCache implements BitmapCache {

    private final BitmapCache delegate;

    private final Comparator<String> keyComparator;

    public KeyEvictingBitmapCache(BitmapCache delegate, Comparator<String> keyComparator) {
        this.delegate = delegate;
        this.keyComparator = keyComparator;
    }

    @Override
    public boolean put(String key, Bitmap bitmap) {
        // Drop the first cached entry whose key the comparator treats as equal before storing the new one
        synchronized (delegate) {
            // The key scan and the removal both hold the delegate's monitor, but the final put
            // runs after that lock is released.
            String keyToEvict = null;
            for (String k : delegate.keys()) {
                // Example: with a comparator that compares only the text before '@', putting
                // "logo@2x" first removes an existing "logo@1x".
                if (keyComparator.compare(key, k) == 0) {
                    keyToEvict = k;
                    break;
                }
            }
            if (keyToEvict != null) {
                delegate.remove(keyToEvict);
            }
        }
        return delegate.put(key, bitmap);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public Bitmap get(String key) {
        return delegate.get(key);
    }

    @Override
    public Collection<String> keys() {
        return delegate.keys();
    }

    @Override
    public Bitmap remove(String key) {
        return delegate.remove(key);
    }
}
