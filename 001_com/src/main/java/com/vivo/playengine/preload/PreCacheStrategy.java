/*
 * Keeps a per-app preload count in a static map, clamped to the 3..10 range both when stored and
 * when read, with 5 for unknown or empty app ids.
 */
package com.vivo.playengine.preload;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.BBKLog;

import java.util.HashMap;
import java.util.Map;

public class PreCacheStrategy {

    private static final String TAG = "PreCacheStrategy";

    /**
     * 缓存数量
     */
    public static final int DEFAULT_CACHE_SIZE = 5;
    public static final int MIN_CACHE_SIZE = 3;
    public static final int MAX_CACHE_SIZE = 10;

    /**
     * Process-wide state shared by every caller; entries are only added or replaced here, never
     * removed.
     */
    private static Map<String, Integer> cacheSizes = new HashMap<>();

    public static int getCacheSize(String appId) {
        if (TextUtils.isEmpty(appId) || !cacheSizes.containsKey(appId)) {
            return DEFAULT_CACHE_SIZE;
        }
        int count = cacheSizes.get(appId);
        BBKLog.i(TAG, "get cache count : " + count + ",appId=" + appId);
        if (count < MIN_CACHE_SIZE) {
            return MIN_CACHE_SIZE;
        }
        if (count > MAX_CACHE_SIZE) {
            return MAX_CACHE_SIZE;
        }
        return count;
    }

    /**
     * A null or empty app id is logged and ignored; otherwise the count is clamped before storing,
     * e.g. 12 is stored as 10 and 0 as 3.
     */
    public static void updateCacheCount(String appId, int newCount) {
        BBKLog.i(TAG, "update cache count : " + newCount + ",appId=" + appId);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (newCount < MIN_CACHE_SIZE) {
            cacheSizes.put(appId, MIN_CACHE_SIZE);
        } else if (newCount > MAX_CACHE_SIZE) {
            cacheSizes.put(appId, MAX_CACHE_SIZE);
        } else {
            cacheSizes.put(appId, newCount);
        }
        BBKLog.i(TAG, "update cache count : " + cacheSizes.get(appId));
    }
}
