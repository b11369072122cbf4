package events;

/** Asks the open detail pages to refresh their current video. */
public class RefreshDetailEvent {
}
