package com.quadedor.vv.small.utils;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers for the video lists of the small-video pages.
 */
public final class SmallVideoListUtils {

    private SmallVideoListUtils() {
    }

    /**
     * The videos of newVideos whose id is not in shown (nor earlier in newVideos), in their order.
     * Videos without an id are kept.
     */
    public static List<OnlineVideo> filterDuplicates(List<OnlineVideo> shown, List<OnlineVideo> newVideos) {
        List<OnlineVideo> result = new ArrayList<>();
        if (newVideos == null) {
            return result;
        }
        Set<String> ids = new HashSet<>();
        if (shown != null) {
            for (OnlineVideo video : shown) {
                if (video != null && video.videoId != null) {
                    ids.add(video.videoId);
                }
            }
        }
        for (OnlineVideo video : newVideos) {
            if (video == null) {
                continue;
            }
            if (video.videoId == null || ids.add(video.videoId)) {
                result.add(video);
            }
        }
        return result;
    }
}
