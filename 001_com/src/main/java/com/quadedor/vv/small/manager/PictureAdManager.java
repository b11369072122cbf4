package com.quadedor.vv.small.manager;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.sdk.vvads.AdManager;

/**
 * Whether a page item is a picture ad (an ad with images and no video), which is laid out to
 * the width.
 */
public class PictureAdManager {
    private static final PictureAdManager INSTANCE = new PictureAdManager();

    public static PictureAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isPictureAd(SmallVideoDetailPageItem item) {
        OnlineVideo video = item != null ? item.getOnlineVideo() : null;
        return video != null && video.ad != null && AdManager.getInstance().isImageAd(video.ad);
    }
}
