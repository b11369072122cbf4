package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.online.storage.OnlineVideo;

import utils.ResourceUtils;

/**
 * Sizes of a video's frame in the full-screen player: the frame fills the screen width and keeps
 * the video's width / height ratio (playWidth / playHeight of the play address); without a known
 * size it fills the screen. The frame is centred vertically.
 */
public final class FullPlayerSizeUtils {
    private FullPlayerSizeUtils() {
    }

    private static boolean hasSize(OnlineVideo video) {
        return video != null && video.playWidth > 0 && video.playHeight > 0;
    }

    /** Width over height of the video, 0 when unknown. */
    public static double getVideoWHScale(OnlineVideo video) {
        return hasSize(video) ? video.playWidth * 1.0d / video.playHeight : 0d;
    }

    /** How much the video is scaled to fill the screen width, 1 when unknown. */
    public static double getVideoScale(OnlineVideo video) {
        return hasSize(video) ? ResourceUtils.getScreenWidth() * 1.0d / video.playWidth : 1d;
    }

    public static int getFrameWidth(OnlineVideo video) {
        return ResourceUtils.getScreenWidth();
    }

    public static int getFrameHeight(OnlineVideo video) {
        if (!hasSize(video)) {
            return ResourceUtils.getScreenHeight();
        }
        return (int) Math.round(getFrameWidth(video) / getVideoWHScale(video));
    }

    /** Distance from the top of the screen to the top of the centred frame. */
    public static int getFrameOffsetY(OnlineVideo video) {
        return getTranslateY(ResourceUtils.getScreenHeight(), video);
    }

    /** Distance from the top of a container of the given height to the top of the centred frame. */
    public static int getTranslateY(int containerHeight, OnlineVideo video) {
        return Math.max(0, (containerHeight - getFrameHeight(video)) / 2);
    }

    public static boolean isLandscapeVideo(OnlineVideo video) {
        return hasSize(video) && video.playWidth > video.playHeight;
    }
}
