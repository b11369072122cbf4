/*
 * Records which video ids were played to the end, grouped by uploader id, in one shared instance.
 * Both methods lock that instance, so adding and checking work on the same map one at a time.
 */
package com.quadedor.vv.small.manager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The videos played to the end in this process, by uploader.
 */
public class CompletedVideoManager {
    private static final CompletedVideoManager INSTANCE = new CompletedVideoManager();

    private final Map<String, Set<String>> completed = new HashMap<>();

    public static CompletedVideoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCompleted(String userId, String videoId) {
        if (videoId == null) {
            return;
        }
        // The uploader's set is made on first use. Adding a video id that is already there leaves
        // the set unchanged.
        Set<String> videos = completed.get(userId);
        if (videos == null) {
            videos = new HashSet<>();
            completed.put(userId, videos);
        }
        videos.add(videoId);
    }

    public synchronized boolean isCompleted(String userId, String videoId) {
        Set<String> videos = completed.get(userId);
        // False for an uploader with nothing recorded, so nothing is created by a lookup.
        return videos != null && videos.contains(videoId);
    }
}
