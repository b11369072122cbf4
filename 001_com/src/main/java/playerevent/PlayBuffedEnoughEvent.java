package playerevent;

/**
 * The player buffered enough of the video to play on without stalling.
 */
public class PlayBuffedEnoughEvent {
    public final String videoId;

    public PlayBuffedEnoughEvent(String videoId) {
        this.videoId = videoId;
    }
}
