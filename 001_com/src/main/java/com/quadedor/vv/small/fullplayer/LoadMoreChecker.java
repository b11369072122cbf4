package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.online.storage.OnlineVideo;

/** Whether the full-screen pager loads more videos after the one it was opened with. */
public class LoadMoreChecker {

    /**
     * More videos follow a plain video; an ad opened on its own has no feed after it. videoFrom is
     * the entrance the pager was opened from (every entrance loads more).
     */
    public static boolean canLoadMore(OnlineVideo initialVideo, int videoFrom) {
        return initialVideo != null && !initialVideo.isAdsType();
    }
}
