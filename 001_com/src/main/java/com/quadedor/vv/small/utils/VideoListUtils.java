package com.quadedor.vv.small.utils;

import android.text.TextUtils;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Helpers for the video lists of the short-video pages.
 */
public class VideoListUtils {

    /**
     * Takes out of target every video that also comes in incoming (same video id), so adding the
     * incoming page leaves one copy of each video: the new one.
     */
    public static void mergeVideos(List<OnlineVideo> target, List<OnlineVideo> incoming) {
        if (target == null || target.isEmpty() || incoming == null || incoming.isEmpty()) {
            return;
        }
        Set<String> ids = new HashSet<>();
        for (OnlineVideo video : incoming) {
            if (video != null && !TextUtils.isEmpty(video.getVideoId())) {
                ids.add(video.getVideoId());
            }
        }
        Iterator<OnlineVideo> it = target.iterator();
        while (it.hasNext()) {
            OnlineVideo video = it.next();
            if (video != null && video.getVideoId() != null && ids.contains(video.getVideoId())) {
                it.remove();
            }
        }
    }
}
