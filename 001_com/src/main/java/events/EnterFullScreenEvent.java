package events;

/**
 * Posted on the event bus when a video enters full-screen playback.
 */
public class EnterFullScreenEvent {
}
