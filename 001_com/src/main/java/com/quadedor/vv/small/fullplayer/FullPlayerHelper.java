package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.online.storage.OnlineVideo;

/** What the full-screen player offers for a video. */
public class FullPlayerHelper {

    /**
     * Auto scroll runs over a feed of plain videos: not for ads, image sets or playlets, nor for
     * the pages opened from entrances 121 and 638 (which show no feed after the video).
     */
    public static boolean supportAutoScroll(OnlineVideo video, int pageFrom) {
        if (video == null || video.isAdsType() || video.isImageSet || video.isPlaylet()) {
            return false;
        }
        return pageFrom != 121 && pageFrom != 638;
    }
}
