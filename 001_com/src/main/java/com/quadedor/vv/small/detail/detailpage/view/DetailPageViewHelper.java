package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * Checks on the items of a detail page.
 */
public final class DetailPageViewHelper {
    private DetailPageViewHelper() {
    }

    /** A card the page can play on by itself: a video item (not an ad, no video type -1). */
    public static boolean isPlayableCard(SmallVideoDetailPageItem item) {
        if (item == null) {
            return false;
        }
        OnlineVideo video = item.getOnlineVideo();
        return video != null && !video.isAdsType() && video.getVideoType() != -1;
    }
}
