package player;

/**
 * Whether the short-video pages send their requests through the host app's domain (the useHost
 * of the request inputs). On by default; a page opened from an outside deep link turns it off.
 */
public class PlayerStateManager {

    private static final PlayerStateManager INSTANCE = new PlayerStateManager();

    private volatile boolean enabled = true;

    public static PlayerStateManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** useHost of a request about the video (e.g. its share or feedback request). */
    public boolean isHostUsed(String videoId) {
        return enabled;
    }

    /** useHost of a request about the video (e.g. its comment query). */
    public boolean isPlaying(String videoId, int sourceType) {
        return enabled;
    }
}
