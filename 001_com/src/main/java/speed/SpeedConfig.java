package speed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The playback speed the user chose per video (kept for the process); a video without one plays at
 * normal speed (1.0).
 */
public class SpeedConfig {
    private static final SpeedConfig INSTANCE = new SpeedConfig();
    private static final float NORMAL_SPEED = 1.0f;

    private final Map<String, Float> speeds = new ConcurrentHashMap<>();

    public static SpeedConfig getInstance() {
        return INSTANCE;
    }

    public void setSpeed(String videoId, float speed) {
        if (videoId != null) {
            speeds.put(videoId, speed);
        }
    }

    /** sourceFrom: where the player was opened from (every source keeps the same per-video speed). */
    public float getSpeed(String videoId, int sourceFrom) {
        Float speed = videoId == null ? null : speeds.get(videoId);
        return speed == null ? NORMAL_SPEED : speed;
    }
}
