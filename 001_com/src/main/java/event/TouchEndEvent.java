package event;

/**
 * Posted on the event bus when a touch on a draggable card or banner ends (up or cancel).
 */
public class TouchEndEvent {
}
