package com.quadedor.vv.small.sdk.vvads;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * Takes the ads the server placed in a fetched video list into the ad rules of the short-video
 * pages (AdManager).
 */
public final class AdListProcessor {

    private AdListProcessor() {
    }

    /**
     * Records the list position of every ad item with ad data, so the next mix ad request reports
     * where the last ads went (AdManager.addAdItem).
     */
    public static void processAds(List<OnlineVideo> videos) {
        if (videos == null) {
            return;
        }
        for (int i = 0; i < videos.size(); i++) {
            OnlineVideo video = videos.get(i);
            if (video != null && video.ad != null && video.isAdsType()) {
                AdManager.addAdItem(i, videos, video.ad);
            }
        }
    }
}
