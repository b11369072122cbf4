package event;

/**
 * Posted on EventBus2 when a tap on an operation card counts as a click (not a scroll).
 */
public class CardClickEvent {
}
