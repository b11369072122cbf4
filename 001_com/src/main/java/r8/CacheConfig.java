package r8;

/** Key of the video cache of this install; empty until CacheManager.init sets it. */
public class CacheConfig {
    public static volatile String cacheKey;
}
