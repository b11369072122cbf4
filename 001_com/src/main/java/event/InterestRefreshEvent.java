package event;

/** Posted after a follow was reported, so interest lists reload. */
public class InterestRefreshEvent {
}
