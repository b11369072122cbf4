/*
 * A LinkedHashMap in insertion order that evicts its eldest entry once the size passes the limit,
 * which gives a bounded cache.
 */
package com.quadedor.vv.online.smallvideo;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaxSizeHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int mMaxSize; // 最大缓存大小

    public MaxSizeHashMap(int maxSize) {
        mMaxSize = maxSize;
    }

    /**
     * Runs after each put. With mMaxSize 2, a third put makes the size 3, which is greater than 2,
     * so the oldest entry is removed. With a limit of 0 or less, every new entry is dropped at
     * once.
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mMaxSize;
    }

}
