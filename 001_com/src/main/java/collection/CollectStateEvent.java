package collection;

/**
 * The collect state of a video (or playlet, by its playlet id) changed.
 */
public class CollectStateEvent {
    public final String id;
    public final boolean collected;
    public final int collectCount;

    public CollectStateEvent(String id, boolean collected, int collectCount) {
        this.id = id;
        this.collected = collected;
        this.collectCount = collectCount;
    }
}
