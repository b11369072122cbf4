package appevent;

/**
 * Asks the page showing the video (videoId, or the current one when empty) to play it again;
 * sceneType and status must match the page's item.
 */
public class PlayerRestartEvent {
    public String videoId;
    public int sceneType;
    public int status;

    public PlayerRestartEvent(String videoId) {
        this.videoId = videoId;
    }
}
