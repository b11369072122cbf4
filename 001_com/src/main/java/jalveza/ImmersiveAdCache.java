/*
 * Keeps ad responses keyed by the ad item's key, so a response obtained earlier can be looked up
 * again for the same item.
 */
package jalveza;

import com.quadedor.news.base.ad.AdItemUtils;
import com.quadedor.news.base.ad.KNAdsItem;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;
import com.vivo.playengine.engine.util.base.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 沉浸广告缓存response
 */
public class ImmersiveAdCache {

    /**
     * Values are weak, so the cache never keeps a response alive. After collection, get returns
     * null even though the key stays in the map.
     */
    Map<String, WeakReference<IImmersiveAdResponseV2>> responses = new HashMap<>();

    private static volatile ImmersiveAdCache instance;

    public static ImmersiveAdCache getInstance() {
        if (instance == null) {
            synchronized (ImmersiveAdCache.class) {
                if (instance == null) {
                    instance = new ImmersiveAdCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null response or an item with no key is ignored. A second put under the same key replaces
     * the earlier reference.
     */
    public void put(KNAdsItem data, IImmersiveAdResponseV2 response) {
        if (response == null) {
            return;
        }
        String key = AdItemUtils.getAdKey(data);
        if (StringUtils.isNullOrEmpty(key)) {
            return;
        }
        responses.put(key, new WeakReference<IImmersiveAdResponseV2>(response));
    }

    public IImmersiveAdResponseV2 get(KNAdsItem data) {
        String key = AdItemUtils.getAdKey(data);
        if (StringUtils.isNullOrEmpty(key)) {
            return null;
        }
        WeakReference<IImmersiveAdResponseV2> reference = responses.get(key);
        if (reference != null) {
            return reference.get();
        }
        return null;
    }
}
