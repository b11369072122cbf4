package com.quadedor.vv.small.manager;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * How a video's cover frame is scaled: a landscape frame is shown whole (fit centre), a portrait
 * one fills the page.
 */
public class CoverScaleManager {
    private static final CoverScaleManager INSTANCE = new CoverScaleManager();

    public static CoverScaleManager getInstance() {
        return INSTANCE;
    }

    public boolean isFitCenter(int videoWidth, int videoHeight, SmallVideoDetailPageItem item) {
        return item != null && videoWidth > 0 && videoHeight > 0 && videoWidth > videoHeight;
    }
}
