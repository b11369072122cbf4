package collectevent;

/** Posted when a video was collected or uncollected: 1 when collected now, and the new count. */
public class CollectChangedEvent {
    public String videoId;
    public int userCollected;
    public int collectCount;

    public CollectChangedEvent(String videoId, int userCollected, int collectCount) {
        this.videoId = videoId;
        this.userCollected = userCollected;
        this.collectCount = collectCount;
    }
}
