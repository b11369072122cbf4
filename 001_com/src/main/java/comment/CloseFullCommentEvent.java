package comment;

/**
 * Closes the comment panel of the full-screen player.
 */
public class CloseFullCommentEvent {
}
