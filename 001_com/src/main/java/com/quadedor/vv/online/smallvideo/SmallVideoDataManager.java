/*
 * A lazily created singleton: the Holder class loads on the first getInstance call. Every method
 * is synchronized on the instance, and put and get both copy the list, so callers never share the
 * stored list object.
 */
package com.quadedor.vv.online.smallvideo;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The small-video lists kept per page (keyed by the page's hash code) while the pages live.
 */
public class SmallVideoDataManager {
    private final Map<Integer, List<OnlineVideo>> videoLists = new HashMap<>();

    private static final class Holder {
        static final SmallVideoDataManager INSTANCE = new SmallVideoDataManager();
    }

    public static SmallVideoDataManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void putVideos(int pageHash, List<OnlineVideo> videos) {
        videoLists.put(pageHash, videos == null ? new ArrayList<OnlineVideo>() : new ArrayList<>(videos));
    }

    public synchronized List<OnlineVideo> getVideos(int pageHash) {
        List<OnlineVideo> videos = videoLists.get(pageHash);
        // An unknown page, or one stored with null, gives a fresh empty list, never null.
        return videos == null ? new ArrayList<OnlineVideo>() : new ArrayList<>(videos);
    }

    public synchronized void release() {
        videoLists.clear();
    }
}
