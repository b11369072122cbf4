package events;

/** A video left the user's collection; the collected-videos page drops its row. */
public class CollectionRefreshEvent {
    public String videoId;

    public CollectionRefreshEvent(String videoId) {
        this.videoId = videoId;
    }
}
