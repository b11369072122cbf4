package com.quadedor.vv.small.report;

import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;
import java.util.Objects;

import log.Logger;

/**
 * Checks the feed responses against the recommend type the request asked for: logs failed
 * requests and the videos that came back with another recType.
 */
public class RecTypeCheckManager {

    private static final String TAG = "RecTypeCheck";

    /** success: whether the request succeeded; videos: what it returned (null on failure). */
    public static void c(boolean success, VideoListInput input, List<OnlineVideo> videos) {
        Integer requested = input == null ? null : input.recType;
        if (!success) {
            Logger.d(TAG, "request failed, recType=" + requested);
            return;
        }
        if (videos == null || requested == null) {
            return;
        }
        for (OnlineVideo video : videos) {
            if (video != null && video.recType != null && !Objects.equals(video.recType, requested)) {
                Logger.d(TAG, "video " + video.getVideoId() + " recType=" + video.recType
                        + " requested=" + requested);
            }
        }
    }
}
