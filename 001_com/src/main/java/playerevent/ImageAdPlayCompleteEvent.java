package playerevent;

/**
 * An image ad shown in place of a video finished its show time.
 */
public class ImageAdPlayCompleteEvent {
    public final String videoId;

    public ImageAdPlayCompleteEvent(String videoId) {
        this.videoId = videoId;
    }
}
