package events;

/**
 * The video the full-screen player shows now.
 */
public class VideoIdEvent {
    public final String videoId;

    public VideoIdEvent(String videoId) {
        this.videoId = videoId;
    }
}
