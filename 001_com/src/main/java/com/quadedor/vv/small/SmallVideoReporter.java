/*
 * Keeps each video's duration and last play position in two static maps, all guarded by the class
 * lock, so the reporting methods write them by video id and the getters return 0 for any id never
 * reported.
 */
package com.quadedor.vv.small;

import java.util.HashMap;
import java.util.Map;

/**
 * The play state the small-video reports read: each video's duration and the position (whole
 * seconds) it last played at.
 */
public final class SmallVideoReporter {
    /**
     * Keyed by video id; a later report for the same id replaces the earlier value.
     */
    private static final Map<String, Integer> DURATIONS = new HashMap<>();
    private static final Map<String, Integer> POSITIONS = new HashMap<>();

    private SmallVideoReporter() {
    }

    /**
     * A null id is ignored, so neither map ever holds a null key and a getter asked for null
     * returns 0.
     */
    public static synchronized void reportPlayInfo(String videoId, int durationSeconds) {
        if (videoId != null) {
            DURATIONS.put(videoId, durationSeconds);
        }
    }

    public static synchronized void reportPlayPosition(String videoId, int positionSeconds) {
        if (videoId != null) {
            POSITIONS.put(videoId, positionSeconds);
        }
    }

    public static synchronized int getDuration(String videoId) {
        Integer value = DURATIONS.get(videoId);
        // A 0 result cannot tell an unreported video apart from one reported as 0.
        return value == null ? 0 : value;
    }

    public static synchronized int getPosition(String videoId) {
        Integer value = POSITIONS.get(videoId);
        return value == null ? 0 : value;
    }
}
