package aggregation;

/**
 * The aggregation (collection) area of a video page was scrolled.
 */
public class AggregationAreaScrollEvent {
    public final String aggregationId;
    /** How far the area is scrolled (px). */
    public final int offset;
    /** The scroll state handed on to the aggregation card. */
    public final Object scrollData;

    public AggregationAreaScrollEvent(String aggregationId, int offset, Object scrollData) {
        this.aggregationId = aggregationId;
        this.offset = offset;
        this.scrollData = scrollData;
    }
}
