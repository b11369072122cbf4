package aggregation;

/** The aggregation (collection) entry of the current video was shown; the page reports it. */
public class AggregationExposedEvent {
}
