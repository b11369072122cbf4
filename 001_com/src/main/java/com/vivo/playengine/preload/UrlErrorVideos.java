package com.vivo.playengine.preload;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Ids of the videos whose url the cache found bad (errors 3403/3404), kept for this process so each
 * is recorded once. The oldest ids are dropped past MAX_SIZE.
 */
public class UrlErrorVideos {
    private static final int MAX_SIZE = 200;
    private static final Set<String> sErrorVideos = Collections.synchronizedSet(new LinkedHashSet<>());

    public static boolean isSavedErrorVideo(String videoId) {
        return videoId != null && sErrorVideos.contains(videoId);
    }

    public static void saveErrorVideos(String videoId) {
        if (videoId == null) {
            return;
        }
        synchronized (sErrorVideos) {
            sErrorVideos.add(videoId);
            while (sErrorVideos.size() > MAX_SIZE) {
                String oldest = sErrorVideos.iterator().next();
                sErrorVideos.remove(oldest);
            }
        }
    }
}
