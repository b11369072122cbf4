package com.quadedor.vv.small.utils;

import android.content.Context;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoManager;

import utils.ResourceUtils;

/**
 * Size checks of a small video in its page: a landscape video (playWidth over playHeight of the
 * play address) may turn the phone to the full player, and in portrait it is raised from the
 * middle of the screen by part of the free height.
 */
public final class VideoSizeCalculator {
    /** Share of the free height (screen height minus the video's height) the video is raised by. */
    private static final float RAISE_SHARE = 0.25f;

    private VideoSizeCalculator() {
    }

    private static OnlineVideo videoOf(SmallVideoDetailPageItem item) {
        return item != null ? item.getOnlineVideo() : null;
    }

    /** A landscape video, which the player can turn to full screen. */
    public static boolean isVideoSizeEligible(SmallVideoDetailPageItem item, Context context) {
        OnlineVideo video = videoOf(item);
        return video != null && video.playWidth > 0 && video.playHeight > 0 && video.playWidth > video.playHeight;
    }

    /** The page turns with the phone: a landscape video while the system's auto-rotate is on. */
    public static boolean isAutoRotate(SmallVideoDetailPageItem item, Context context) {
        return isVideoSizeEligible(item, context) && SmallVideoManager.getInstance().isAutoRotateEnable();
    }

    public static boolean shouldAutoRotate(SmallVideoDetailPageItem item, Context context) {
        return isAutoRotate(item, context);
    }

    /** Height of the area the video is shown in: the screen. */
    public static float getDisplayHeight(OnlineVideo video) {
        return ResourceUtils.getScreenHeight();
    }

    /** Height of the video when it fills the screen width; the screen height when its size is unknown. */
    public static float getVideoHeight(OnlineVideo video) {
        if (video == null || video.playWidth <= 0 || video.playHeight <= 0) {
            return ResourceUtils.getScreenHeight();
        }
        return ResourceUtils.getScreenWidth() * (float) video.playHeight / video.playWidth;
    }

    /** How far the video is raised from the middle. */
    public static float getScaleHeight(float displayHeight, float videoHeight) {
        return Math.max(0f, displayHeight - videoHeight) * RAISE_SHARE;
    }
}
