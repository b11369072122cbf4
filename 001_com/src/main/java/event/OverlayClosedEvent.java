package event;

/**
 * Posted on the event bus when the overlay has been closed.
 */
public class OverlayClosedEvent {
}
