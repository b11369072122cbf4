package smallevent;

/**
 * Asks the open comment popup of the short-video pages to close.
 */
public class CommentPopupCloseEvent {
}
