package com.quadedor.vv.small.sdk.vvads;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;

/**
 * Rules the short-video pages apply to the ads placed in the video list.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * A video frame cover only fits an ad that plays a video; for any other ad the cover is
     * hidden. Items that are no ad keep their cover.
     */
    public boolean shouldHideCover(AdsItem ad) {
        return ad != null && (ad.video == null || TextUtils.isEmpty(ad.video.videoUrl));
    }
}
