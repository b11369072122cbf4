package collection;

/** Posted when an aggregation's collected (stored) state changed. */
public class CollectionStatusEvent {
    public String aggregationId;
    public boolean isStore;
    public boolean stored;
    /** Which page posted it; null when not set. */
    public String sourceTag;
}
