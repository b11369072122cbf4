/*
 * Gives CacheConfig.cacheKey a value that lasts across launches: the first call reads it from
 * private preferences, or makes a random UUID and saves it. Later calls return at once. Without a
 * context, a key is still made but not saved, so the next launch gets a new one.
 */
package r8;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

import appcontext.AppContextHolder;

/** Sets up the video cache key: made once per install and kept in the preferences. */
public class CacheManager {
    private static final String PREFS_NAME = "kxk_video_cache";
    private static final String KEY_CACHE_KEY = "cache_key";

    /**
     * Synchronized, so two first calls cannot each make and store a different key.
     */
    public static synchronized void init() {
        if (!TextUtils.isEmpty(CacheConfig.cacheKey)) {
            return;
        }
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context == null ? null
                : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = sp == null ? null : sp.getString(KEY_CACHE_KEY, null);
        if (TextUtils.isEmpty(key)) {
            key = UUID.randomUUID().toString();
            if (sp != null) {
                sp.edit().putString(KEY_CACHE_KEY, key).apply();
            }
        }
        CacheConfig.cacheKey = key;
    }
}
