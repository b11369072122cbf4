package event;

/**
 * Posted when the news feed starts scrolling.
 */
public class ScrollStartMessage {
}
