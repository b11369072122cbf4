package com.quadedor.vv.small.utils;

import android.text.TextUtils;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.preload.PreloadManager;

import java.util.List;

/**
 * Starts the player cache of a few feed videos ahead of time, so they start fast when the feed
 * opens again.
 */
public class VideoPreCacheUtils {

    /**
     * Starts the cache of each video that has an id. videoSource (the active video source) and
     * type (who asked) do not change what is cached.
     */
    public static void preCache(List<OnlineVideo> videos, String videoSource, int type) {
        if (videos == null) {
            return;
        }
        for (OnlineVideo video : videos) {
            if (video == null || TextUtils.isEmpty(video.getVideoId())) {
                continue;
            }
            PlayerBean bean = PlayerBeanFactory.createPlayerBean(video);
            if (bean != null) {
                PreloadManager.startCacheTask(bean);
            }
        }
    }
}
