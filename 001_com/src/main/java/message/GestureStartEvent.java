package message;

/**
 * Posted on the event bus when a system navigation gesture starts.
 */
public class GestureStartEvent {
}
