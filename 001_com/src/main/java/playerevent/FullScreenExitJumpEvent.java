package playerevent;

/**
 * The full-screen player closed and the detail page jumps to the video it ended on.
 */
public class FullScreenExitJumpEvent {
    public final String videoId;
    /** Play position (ms) to go on from. */
    public final long position;

    public FullScreenExitJumpEvent(String videoId, long position) {
        this.videoId = videoId;
        this.position = position;
    }
}
