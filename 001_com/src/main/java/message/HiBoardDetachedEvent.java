package message;

/**
 * Posted on the event bus when the board is detached from the launcher window.
 */
public class HiBoardDetachedEvent {
}
