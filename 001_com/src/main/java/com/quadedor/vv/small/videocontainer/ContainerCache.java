package com.quadedor.vv.small.videocontainer;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend feed videos loaded for the main container before its page shows them: the last
 * response (cacheVideos / putVideos replace it) and the preloaded videos added after it.
 */
public class ContainerCache {

    private static final ContainerCache INSTANCE = new ContainerCache();

    private final List<OnlineVideo> videos = new ArrayList<>();

    public static ContainerCache getInstance() {
        return INSTANCE;
    }

    public synchronized void cacheVideos(List<OnlineVideo> list) {
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
    }

    public void putVideos(List<OnlineVideo> list) {
        cacheVideos(list);
    }

    public synchronized void addPreloadVideos(List<OnlineVideo> list) {
        if (list != null) {
            videos.addAll(list);
        }
    }
}
