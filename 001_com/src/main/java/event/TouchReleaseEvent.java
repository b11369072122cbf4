package event;

/**
 * Posted when the finger leaves a widget card (up or cancel) without the card going on to a drag.
 */
public class TouchReleaseEvent {
}
