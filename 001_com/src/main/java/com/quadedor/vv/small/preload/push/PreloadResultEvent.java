package com.quadedor.vv.small.preload.push;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * Result of a push preload: the videos fetched for the pushed detail page (null on failure), the
 * index of the one to show first, and the key the page waits on (pushPreloadDetailOnlyMak).
 */
public class PreloadResultEvent {
    public List<OnlineVideo> videoList;
    public int index;
    public String key;
    public boolean success;

    public PreloadResultEvent(boolean success, String key) {
        this.success = success;
        this.key = key;
    }

    public PreloadResultEvent(List<OnlineVideo> videoList, int index, String key, boolean success) {
        this.videoList = videoList;
        this.index = index;
        this.key = key;
        this.success = success;
    }
}
