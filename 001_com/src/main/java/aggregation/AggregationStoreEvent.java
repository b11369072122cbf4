package aggregation;

/** Posted when an aggregation (collection) was stored or unstored; status 1 = stored, 0 = not. */
public class AggregationStoreEvent {
    public String aggregationId;
    public int status;
    /** Which page posted it (so the page can skip its own event); null when not set. */
    public String sourceTag;

    public AggregationStoreEvent(String aggregationId, int status) {
        this.aggregationId = aggregationId;
        this.status = status;
    }
}
