package event;

/**
 * Posted on the event bus when a horizontal scroll of the board starts; cards playing media stop.
 */
public class ScrollStartEvent {
}
