package event;

/**
 * The progress bar of the video's player was shown.
 */
public class ProgressBarEvent {
    public final String videoId;

    public ProgressBarEvent(String videoId) {
        this.videoId = videoId;
    }
}
