package preload;

import android.text.TextUtils;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.List;

import pager.SmallVideoDataProvider;

/**
 * Preloading of the episodes shown in an aggregation card strip.
 */
public class AggregationPreloadManager {

    private static final AggregationPreloadManager INSTANCE = new AggregationPreloadManager();

    public static AggregationPreloadManager getInstance() {
        return INSTANCE;
    }

    /** A preload window over the given list; the list is read again on every change notice. */
    public CacheSlidingWindow createSlidingWindow(final List<OnlineVideo> videos) {
        return CacheControlFactory.create(null, new SmallVideoDataProvider(() -> videos));
    }

    /** Whether the item belongs to an aggregation whose details came with it. */
    public boolean isSupportAggregation(SmallVideoDetailPageItem item) {
        if (item == null) {
            return false;
        }
        OnlineVideo video = item.getOnlineVideo();
        return video != null && !TextUtils.isEmpty(video.aggregationId) && video.aggregationDetailDTO != null;
    }
}
