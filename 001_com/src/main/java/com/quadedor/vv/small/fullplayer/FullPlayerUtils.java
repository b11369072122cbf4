package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * Full-screen play of an item on a fold screen: a landscape video can be zoomed to the width,
 * and on a fold screen such an item is played by the fold-device full-screen controller.
 */
public final class FullPlayerUtils {
    private FullPlayerUtils() {
    }

    public static boolean isSupportZoom(SmallVideoDetailPageItem item) {
        return item != null && FullPlayerSizeUtils.isLandscapeVideo(item.getOnlineVideo());
    }

    public static boolean isFromFoldDeviceFull(SmallVideoDetailPageItem item) {
        return WindowUtils.isFoldScreen() && isSupportZoom(item);
    }
}
