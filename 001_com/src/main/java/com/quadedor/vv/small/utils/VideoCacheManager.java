package com.quadedor.vv.small.utils;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the main feed from the playing one on, kept by the feed's detail delegate so the
 * page can pre-cache the next ones when it stops.
 */
public class VideoCacheManager {

    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private final List<OnlineVideo> videos = new ArrayList<>();

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the kept videos with a copy of the list. */
    public synchronized void setVideos(List<OnlineVideo> list) {
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
    }

    /** At most count of the kept videos, first ones first. */
    public synchronized List<OnlineVideo> getCachedVideos(int count) {
        return new ArrayList<>(videos.subList(0, Math.max(0, Math.min(count, videos.size()))));
    }
}
