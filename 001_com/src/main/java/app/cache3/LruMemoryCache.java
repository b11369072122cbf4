/*
 * Keeps byte arrays in an access-ordered map and evicts the least recently used entries once their
 * total length passes the memory limit, which is read from the shared configuration on every put.
 * The running byte total changes only inside blocks synchronized on the instance, and eviction
 * takes that lock once per removed entry.
 */
package app.cache3;

import com.vivo.turbo.core.WebCacheConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMemoryCache implements BytesCache {
    private final LinkedHashMap<String, byte[]> map;

    /** Size of this cache in bytes */
    private int size;

    public LruMemoryCache() {
        // The final true sets access order, so each get and put moves its entry to the tail and
        // the head entry is always the least recently used one.
        this.map = new LinkedHashMap<String, byte[]>(0, 0.75f, true);
    }

    /**
     * Returns the size of {@code byte[]} in bytes.
     */
    private int sizeOf2(String key, byte[] value) {
       return value.length;
    }


    /**
     * Removes head entries one at a time until the total is at most maxSize or the map is empty. A
     * negative total, or a nonzero total with an empty map, throws instead.
     */
    private void trimToSize(int maxSize) {
        while (true) {
            String key;
            byte[] value;
            synchronized (this) {
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    throw new IllegalStateException(getClass().getName()
                            + ".sizeOf() is reporting inconsistent results!");
                }

                if (size <= maxSize || map.isEmpty()) {
                    break;
                }

                Map.Entry<String, byte[]> toEvict = map.entrySet().iterator().next();
                if (toEvict == null) {
                    break;
                }
                key = toEvict.getKey();
                value = toEvict.getValue();
                map.remove(key);
                size -= sizeOf2(key, value);
            }
        }
    }

    @Override public final void put(String key, byte[] value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        synchronized (this) {
            // The new length is added before the replaced length is subtracted. For example,
            // replacing a 10-byte value with a 4-byte one moves the total from 10 to 14 and then
            // to 4.
            size += sizeOf2(key, value);
            byte[] previous = map.put(key, value);
            if (previous != null) {
                size -= sizeOf2(key, previous);
            }
        }

        // Trimming runs after the lock is released, and the limit is read again on each call.
        trimToSize(WebCacheConfiguration.getInstance().getMemoryCacheSize());
    }

    @Override
    public void clear() {
        // The total can never be at or below -1 in a consistent state, so the loop runs until the
        // map is empty.
        trimToSize(-1); // -1 will evict 0-sized elements
    }

    @Override public final byte[] get(String key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        byte[] mapValue;
        synchronized (this) {
            mapValue = map.get(key);
            return mapValue;
        }
    }

}
