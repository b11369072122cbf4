package com.quadedor.vv.small.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects a list page shares with the detail pages it opens (such as its feed loader), under the
 * list's key, until the list page goes away.
 */
public class SmallVideoCacheManager {

    private static final SmallVideoCacheManager INSTANCE = new SmallVideoCacheManager();

    private final Map<String, Object> cache = new HashMap<>();

    public static SmallVideoCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        if (key != null) {
            cache.put(key, value);
        }
    }

    public synchronized Object get(String key) {
        return key == null ? null : cache.get(key);
    }

    public synchronized void remove(String key) {
        cache.remove(key);
    }
}
