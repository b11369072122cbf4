package messages;

/**
 * Posted on the event bus when the screen is locked.
 */
public class ScreenLockedEvent {
}
