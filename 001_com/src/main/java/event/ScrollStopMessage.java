package event;

/**
 * Posted when the news feed stops scrolling.
 */
public class ScrollStopMessage {
}
