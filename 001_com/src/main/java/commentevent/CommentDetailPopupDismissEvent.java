package commentevent;

/**
 * The comment popup of a detail page was closed.
 */
public class CommentDetailPopupDismissEvent {
    public final String videoId;

    public CommentDetailPopupDismissEvent(String videoId) {
        this.videoId = videoId;
    }
}
