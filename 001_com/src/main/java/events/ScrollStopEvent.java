package events;

/**
 * Posted on the event bus when a horizontal scroll of the board has stopped.
 */
public class ScrollStopEvent {
}
