package videoevent;

/**
 * Shows or hides the cover image over the player of the page that shows the given video.
 */
public class NotifyCoverVisibleEvent {
    public final String videoId;
    public final boolean visible;

    public NotifyCoverVisibleEvent(String videoId, boolean visible) {
        this.videoId = videoId;
        this.visible = visible;
    }
}
