package com.quadedor.vv.small;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Played and real durations per video id, read by the play reports; a video with nothing
 * recorded answers 0.
 */
public class PlayDurationRecorder {
    private static final Map<String, Integer> PLAYED = new ConcurrentHashMap<>();
    private static final Map<String, Integer> REAL = new ConcurrentHashMap<>();

    public static int getPlayedDuration(String videoId) {
        Integer value = videoId == null ? null : PLAYED.get(videoId);
        return value == null ? 0 : value;
    }

    public static int getRealDuration(String videoId) {
        Integer value = videoId == null ? null : REAL.get(videoId);
        return value == null ? 0 : value;
    }

    public static void clear(String videoId) {
        if (videoId != null) {
            PLAYED.remove(videoId);
            REAL.remove(videoId);
        }
    }
}
