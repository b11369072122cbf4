package commentcallback;

import com.quadedor.vv.comment.model.Comment;

/** What the comment edit dialog tells the page that opened it. */
public interface CommentDialogCallback {

    /** Sending needs a signed-in user; the page starts the login. */
    void requestLogin();

    void onDialogDismissed(boolean dismissRequested);

    /** A comment is being sent in the TouTiao emoji mode; content is its text. */
    void onSendStartForTouTiao(String content);

    /** The comment was added locally for the video, before the server answered. */
    void onCommentAdded(String videoId, Comment comment);
}
