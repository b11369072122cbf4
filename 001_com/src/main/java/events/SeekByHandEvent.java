package events;

/**
 * The user started seeking the playing video by dragging over the full-screen player.
 */
public class SeekByHandEvent {
    public final String videoId;

    public SeekByHandEvent(String videoId) {
        this.videoId = videoId;
    }
}
