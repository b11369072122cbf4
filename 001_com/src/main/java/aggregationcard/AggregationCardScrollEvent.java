package aggregationcard;

/**
 * The aggregation card of the playing video follows a scroll of the aggregation area.
 */
public class AggregationCardScrollEvent {
    /** The scroll state of the aggregation area. */
    public final Object scrollData;
    public final String videoId;

    public AggregationCardScrollEvent(Object scrollData, String videoId) {
        this.scrollData = scrollData;
        this.videoId = videoId;
    }
}
