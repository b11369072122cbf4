package videoevent;

/**
 * Asks the playing video's page to open a reply to a comment (its id and text).
 */
public class ReplyCommentEvent {
    public final String commentId;
    public final String desc;

    public ReplyCommentEvent(String commentId, String desc) {
        this.commentId = commentId;
        this.desc = desc;
    }
}
