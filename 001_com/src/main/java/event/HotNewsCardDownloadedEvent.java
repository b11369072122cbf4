package event;

/**
 * Posted when the hot-news card has been downloaded; card lists refresh their items on it.
 */
public class HotNewsCardDownloadedEvent {
}
