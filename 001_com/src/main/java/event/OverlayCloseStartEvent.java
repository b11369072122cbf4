package event;

/**
 * Posted on the event bus when closing the overlay has started.
 */
public class OverlayCloseStartEvent {
}
