package videoevent;

/**
 * A video was pinned to (or unpinned from) the top of its uploader's list; pages showing it take
 * over the state.
 */
public class RefreshToppedStateEvent {
    public final String videoId;
    /** 1 = topped, 0 = not. */
    public final int topped;

    public RefreshToppedStateEvent(String videoId, int topped) {
        this.videoId = videoId;
        this.topped = topped;
    }
}
