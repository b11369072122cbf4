/*
 * Gson TypeToken subclass that captures List<KNNewsBaseViewInfo> so cached JSON deserializes into
 * typed items.
 */
package app.adcache;

import com.google.gson.reflect.TypeToken;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;

import java.util.List;

class CachedAdListTypeToken extends TypeToken<List<KNNewsBaseViewInfo>> {
    final AdCachePoolManager2 outer;

    CachedAdListTypeToken(AdCachePoolManager2 manager) {
        this.outer = manager;
    }
}
