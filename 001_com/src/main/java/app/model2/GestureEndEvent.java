package app.model2;

/**
 * Posted on the event bus when the system navigation gesture ends.
 */
public class GestureEndEvent {
}
