package videoevent;

/**
 * Asks the detail page that shows a video to release its player.
 */
public class ReleasePlayerEvent {
}
