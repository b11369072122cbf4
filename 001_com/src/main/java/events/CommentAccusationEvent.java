package events;

/** A comment (or, with replyId, a reply under it) of the video was reported and is taken out of the lists. */
public class CommentAccusationEvent {

    public String videoId;
    public String commentId;
    public String replyId;

    @Override
    public String toString() {
        return "CommentAccusationEvent{videoId=" + videoId + ", commentId=" + commentId + ", replyId=" + replyId + "}";
    }
}
