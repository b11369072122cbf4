package event;

/**
 * The control bar of the video's player was shown.
 */
public class ControlBarEvent {
    public final String videoId;

    public ControlBarEvent(String videoId) {
        this.videoId = videoId;
    }
}
