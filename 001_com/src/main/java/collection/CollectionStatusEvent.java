package collection;

/** Posted when an aggregation's collected (stored) state changed. */
public class CollectionStatusEvent {
    public String aggregationId;
    public boolean isStore;
    public boolean stored;
    /** Which page posted it; null when not set. */
    public String sourceTag;
    /** The collected item (the collections page's delete dialog sets these): its id, card id, and whether it is still collected. */
    public String id;
    public String cardId;
    public boolean isCollection;
}
