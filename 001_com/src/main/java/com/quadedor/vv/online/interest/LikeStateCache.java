package com.quadedor.vv.online.interest;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Like states known locally (for example handed over by a deep link), by video id. They win over
 * the server's state until removed.
 */
public class LikeStateCache {

    private static final LikeStateCache INSTANCE = new LikeStateCache();

    private final ConcurrentHashMap<String, LocalLikeState> states = new ConcurrentHashMap<>();

    public static LikeStateCache getInstance() {
        return INSTANCE;
    }

    public void put(String videoId, int userLiked, int likedCount) {
        if (videoId != null) {
            states.put(videoId, new LocalLikeState(userLiked, likedCount));
        }
    }

    public boolean contains(String videoId) {
        return videoId != null && states.containsKey(videoId);
    }

    public LocalLikeState get(String videoId) {
        return videoId == null ? null : states.get(videoId);
    }

    public void remove(String videoId) {
        if (videoId != null) {
            states.remove(videoId);
        }
    }
}
