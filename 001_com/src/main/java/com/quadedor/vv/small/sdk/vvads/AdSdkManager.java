package com.quadedor.vv.small.sdk.vvads;

import android.content.Context;

import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.videocontainer.VideoContainerManager;

/**
 * Binds the feed ad that follows a video played in the full-screen pager: registered like the
 * container pages' ads, with the full-screen list request the ad goes with.
 */
public class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private VideoListInput lastListInput;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public void bindAd(int position, SmallVideoDetailPageItem item, String videoId, int totalTime, Context context,
                       int pageHashCode, VideoListInput listInput) {
        lastListInput = listInput;
        VideoContainerManager.getInstance().bindView(position, item, videoId, totalTime, context, pageHashCode);
    }

    public VideoListInput getLastListInput() {
        return lastListInput;
    }
}
