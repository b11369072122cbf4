package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * Hands the item a player switches to full screen with over to the full-screen page, which opens
 * on it.
 */
public class FullPlayerDataHolder {

    private static final FullPlayerDataHolder INSTANCE = new FullPlayerDataHolder();

    private volatile SmallVideoDetailPageItem mPageItem;

    public static FullPlayerDataHolder getInstance() {
        return INSTANCE;
    }

    public void setPageItem(SmallVideoDetailPageItem pageItem) {
        mPageItem = pageItem;
    }

    /** The item the full-screen page opens on; null when none was handed over. */
    public SmallVideoDetailPageItem getItem() {
        return mPageItem;
    }
}
