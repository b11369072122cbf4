package feed;

/** An aggregation's play count changed (the aggregation collection page listens for it). */
public class SeeCountUpdateEvent {
}
