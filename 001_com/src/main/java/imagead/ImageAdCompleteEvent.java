package imagead;

/**
 * An image ad shown in a player finished (finished) or was left before its time.
 */
public class ImageAdCompleteEvent {
    public final String videoId;
    public final boolean finished;

    public ImageAdCompleteEvent(String videoId, boolean finished) {
        this.videoId = videoId;
        this.finished = finished;
    }
}
