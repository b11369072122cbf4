/*
 * Picks the cache control and sliding-window implementations and computes how many items and how
 * many bytes to preload. The window version follows the context's cache control type: a context
 * holding a CacheControlV1 gets a V1 window, and any other context gets V2. Byte sizes come from
 * one of two paths. The fixed path keys on the uuid prefix and Wi-Fi state. The flexible path uses
 * duration, bitrate and preload duration, and falls back to the fixed one when any input is
 * missing. PreloadItem resources scale either result by their rate.
 */
package com.vivo.playengine.preload;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.NetworkUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.v1.CacheControlV1;
import com.vivo.playengine.preload.v1.CacheSlidingWindowV1;
import com.vivo.playengine.preload.v2.CacheControlV2;
import com.vivo.playengine.preload.v2.CacheSlidingWindowV2;

public class CacheControlFactory {
    public static final String TAG = "DefaultPreloadSize";

    public static int CACHE_CONTROL_TYPE_V1 = 1;

    public static int CACHE_CONTROL_TYPE_V2 = 2;

    /**
     * Only type 1 selects V1; every other value, including unknown ones, produces V2.
     */
    public static CacheControl create(PlayContext context, int type) {
        if (type == CACHE_CONTROL_TYPE_V1) {
            return CacheControlV1.create(context);
        } else {
            return CacheControlV2.create(context);
        }
    }

    public static CacheSlidingWindow create(PlayContext context, CacheSlidingWindow.CacheSlidingWindowControl control) {
        return create(context, control, getDefaultCacheCount(context));
    }

    private static CacheSlidingWindow create(PlayContext context, CacheSlidingWindow.CacheSlidingWindowControl control, int cacheCount) {
        // A null context cannot be asked for its cache control, so it gets a V1 window; only the
        // V2 window receives the context itself.
        if (context == null) {
            return new CacheSlidingWindowV1(control, cacheCount);
        } else if (context.getCacheControl() instanceof CacheControlV1) {
            return new CacheSlidingWindowV1(control, cacheCount);
        } else {
            return new CacheSlidingWindowV2(control, cacheCount,context);
        }

    }

    public static long getCacheSizeWithRateAndPreloadDuration(CacheSlidingWindow.CacheResource item, long preloadDuration) {
        return getFlexiblePreloadSize(item, preloadDuration);
    }

    /**
     * 获取缓存数量
     */
    public static int getDefaultCacheCount(PlayContext context) {
        // A null context falls back to the default of 5; otherwise the context's count is clamped
        // into 3..10, e.g. 1 becomes 3 and 20 becomes 10.
        if (context == null) {
            BBKLog.i(TAG, "cache count return default cache count: " + PreCacheStrategy.DEFAULT_CACHE_SIZE);
            return PreCacheStrategy.DEFAULT_CACHE_SIZE;
        }
        int count = context.cacheCount();
        BBKLog.i(TAG, "cache count : " + count);
        if (count < PreCacheStrategy.MIN_CACHE_SIZE) {
            return PreCacheStrategy.MIN_CACHE_SIZE;
        }
        if (count > PreCacheStrategy.MAX_CACHE_SIZE) {
            return PreCacheStrategy.MAX_CACHE_SIZE;
        }
        return count;
    }

    /**
     * 获取默认预加载大小，根据码率时长，计算出预加载大小
     */
    public static long getDefaultPreloadSize(CacheSlidingWindow.CacheResource resource) {
        if (resource == null) {
            return 0;
        }
        long preloadSize;
        // Fixed-size resources use their target size when positive; for a PreloadItem that target
        // is already preloadSize times rate, e.g. 2,000,000 at rate 0.5 gives 1,000,000.
        if (resource.useFixedCacheSize()) {
            if (resource.getTargetCacheSize() > 0) {
                preloadSize = resource.getTargetCacheSize();
            } else {
                preloadSize = getFixedPreloadSize(resource);
            }
        } else {
            preloadSize = getFlexiblePreloadSize(resource, resource.getPreloadDurationSeconds());
        }
        // A hard ceiling of 10 MiB (10,485,760 bytes) applies on every path, including an explicit
        // target size.
        if (preloadSize > 10 * 1024 * 1024) {
            preloadSize = 10 * 1024 * 1024;
        }
        BBKLog.i(TAG, String.format("real size = %d, fixed = %s, target cache size = %d, video duration = %d, bitrate = %d, preload duration = %d, id = %s, url = %s", preloadSize, resource.useFixedCacheSize(), resource.getTargetCacheSize(),resource.getVideoDurationSeconds(), resource.getBitrateKbps(), resource.getPreloadDurationSeconds(), resource.uuid(), resource.address()));
        return preloadSize;
    }

    public static long getFixedPreloadSize(CacheSlidingWindow.CacheResource resource) {
        if (resource == null) {
            return 0;
        }
        String uuid = resource.uuid();
        long size;
        // Uuids with either prefix on Wi-Fi get 1,638,400 bytes; everything else gets 819,200.
        if ((uuid.startsWith("S33") || uuid.startsWith("st01")) && NetworkUtils.isWifiConnected()) {
            size = 800 * 2048L;
        } else {
            size = 800 * 1024L;
        }
        // Only PreloadItem carries a rate; a rate of 0.5 halves 819,200 to 409,600.
        if (resource instanceof CacheSlidingWindow.PreloadItem) {
            size = (long) (size * ((CacheSlidingWindow.PreloadItem) resource).getRate());
        }
        return size;
    }

    public static long getFlexiblePreloadSize(CacheSlidingWindow.CacheResource resource, long preloadDuration) {
        if (resource == null) {
            return 0;
        }
        long duration = resource.getVideoDurationSeconds();
        long preloadSize;
        long bitrate = resource.getBitrateKbps();
        // Any zero or negative input switches to the fixed size, so resources relying on the
        // interface defaults always land there.
        if (duration <= 0 || bitrate <= 0 || preloadDuration <= 0) {
            BBKLog.i(TAG, "use default value");
            return getFixedPreloadSize(resource);
        }
        // Starts from 1 KiB per second of video duration, then adds the bytes needed for the
        // preload window.
        long dataSize = 1024 * duration;
        // Values above 100000 are divided by 1024 before being used as kbps, e.g. 2,048,000
        // becomes 2000.
        if (bitrate > 100000) {
            bitrate = bitrate / 1024;
        }
        // 1024 / 8 is 128 bytes per kbps per second; 60 s of video at 2000 kbps with a 3 s window
        // gives 61,440 + 768,000 = 829,440 bytes.
        dataSize += 1024 / 8 * bitrate * preloadDuration;
        // Clamps to between 300 KiB (307,200) and 5 MiB (5,242,880); the 829,440 example passes
        // through unchanged before any rate is applied.
        if (dataSize < 300 * 1024) {
            preloadSize = 300 * 1024;
        } else if (dataSize > 5 * 1024 * 1024) {
            preloadSize = 5 * 1024 * 1024;
        } else {
            preloadSize = dataSize;
        }
        if (resource instanceof CacheSlidingWindow.PreloadItem) {
            preloadSize = (long) (preloadSize * ((CacheSlidingWindow.PreloadItem) resource).getRate());
        }
        return preloadSize;
    }
}
