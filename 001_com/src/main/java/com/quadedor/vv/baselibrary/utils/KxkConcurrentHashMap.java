package com.quadedor.vv.baselibrary.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A ConcurrentHashMap for report params that drops a null key or value instead of throwing.
 */
public class KxkConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {

    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            return null;
        }
        return super.put(key, value);
    }
}
