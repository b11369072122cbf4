/*
 * Forwards a check of which cached lock-screen ads are still valid to the ad SDK, with an empty
 * first argument; an empty query list or null listener returns without calling it.
 */
package lockscreen.cache;

import com.quadedor.news.base.utils.CollectionUtils;
import com.vivo.adsdk.ads.lockscreen.CacheLockScreenQueryData;
import com.vivo.adsdk.ads.lockscreen.LockRequestCacheAdValidListener;
import com.vivo.adsdk.ads.lockscreen.LockScreenAdCacheRequestUtil;

import java.util.List;

public class CacheAdRequester {
    public static void requestValidCacheAds(List<CacheLockScreenQueryData> queryDataList, LockRequestCacheAdValidListener listener){
        if (CollectionUtils.isCollectionEmpty(queryDataList) || listener == null) return;

        LockScreenAdCacheRequestUtil.requestStatus("", queryDataList, listener);
    }
}
