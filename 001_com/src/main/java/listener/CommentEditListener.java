package listener;

import com.quadedor.vv.comment.model.Comment;

/** What the full-screen comment editor tells the page that opened it. */
public interface CommentEditListener {

    /** The editor closed; cancelled when the user closed it without sending. */
    void onDialogDismiss(boolean cancelled);

    /** Sending needs a signed-in user; the page starts the login. */
    void onNeedLogin();

    /** The comment was added locally for the video, before the server answered. */
    void onCommentAdded(String videoId, Comment comment);
}
