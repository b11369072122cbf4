package com.quadedor.vv.small.manager;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos a topic list page has loaded, and whether it has more, by topic id; kept while the
 * list page lives so the detail pages opened from it see the same list.
 */
public class VideoCacheManager {

    private static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private final Map<String, List<OnlineVideo>> videos = new HashMap<>();
    private final Map<String, Boolean> hasMore = new HashMap<>();

    public static VideoCacheManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a copy of the list, replacing what was kept for the topic. */
    public synchronized void putVideos(String topicId, List<OnlineVideo> list) {
        if (topicId == null) {
            return;
        }
        videos.put(topicId, list == null ? new ArrayList<>() : new ArrayList<>(list));
    }

    public synchronized void setHasMore(boolean more, String topicId) {
        if (topicId != null) {
            hasMore.put(topicId, more);
        }
    }

    public synchronized void remove(String topicId) {
        videos.remove(topicId);
        hasMore.remove(topicId);
    }
}
