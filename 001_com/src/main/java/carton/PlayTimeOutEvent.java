package carton;

/**
 * The video stalled longer than the stall timeout (timeout) on the page with this key.
 */
public class PlayTimeOutEvent {
    public final String videoId;
    public final boolean timeout;
    public final String pageKey;

    public PlayTimeOutEvent(String videoId, boolean timeout, String pageKey) {
        this.videoId = videoId;
        this.timeout = timeout;
        this.pageKey = pageKey;
    }
}
