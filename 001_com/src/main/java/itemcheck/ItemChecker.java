package itemcheck;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * What a detail page item holds: an ad of the list, or a content (doc) video.
 */
public class ItemChecker {

    public static boolean isNativeAdItem(SmallVideoDetailPageItem pageItem) {
        return pageItem != null && pageItem.onlineVideo != null && pageItem.onlineVideo.isAdsType();
    }

    public static boolean isDocItem(SmallVideoDetailPageItem pageItem) {
        return pageItem != null && pageItem.onlineVideo != null && !pageItem.onlineVideo.isAdsType();
    }
}
