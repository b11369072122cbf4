package events;

/**
 * A seek drag over the full-screen player goes on (dragging) or ended (not dragging).
 */
public class SeekDragEvent {
    public final String videoId;
    public final boolean dragging;

    public SeekDragEvent(String videoId, boolean dragging) {
        this.videoId = videoId;
        this.dragging = dragging;
    }
}
