package c9;

import events.CommentAccusationEvent;

/**
 * A reported comment (or, with replyId, a reply) is taken out of the open comment lists; the lists
 * hear it as the CommentAccusationEvent it is.
 */
public class CommentDeleteEvent extends CommentAccusationEvent {

    public CommentDeleteEvent(String commentId, String videoId, String replyId) {
        this.commentId = commentId;
        this.videoId = videoId;
        this.replyId = replyId;
    }
}
