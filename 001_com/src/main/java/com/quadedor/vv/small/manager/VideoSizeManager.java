package com.quadedor.vv.small.manager;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * Whether a playing video may be raised from the middle of its page: only a landscape video of a
 * page item.
 */
public class VideoSizeManager {
    private static final VideoSizeManager INSTANCE = new VideoSizeManager();

    public static VideoSizeManager getInstance() {
        return INSTANCE;
    }

    public boolean canMoveUp(int videoWidth, int videoHeight, SmallVideoDetailPageItem item) {
        return item != null && videoWidth > 0 && videoHeight > 0 && videoWidth > videoHeight;
    }
}
