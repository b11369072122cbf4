package events;

/**
 * The user paused the video.
 */
public class VideoPauseEvent {
    public final String videoId;

    public VideoPauseEvent(String videoId) {
        this.videoId = videoId;
    }
}
