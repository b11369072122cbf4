package sendstate;

import com.quadedor.vv.comment.model.Comment;

/** Told by the comment popup when a comment starts being sent. */
public interface SendStateChangeListener {

    /** The comment (text content) goes to the host in the TouTiao emoji mode. */
    void onSendStartForTouTiao(String content);

    /** The comment for the video was added locally and its request goes out. */
    void onSendStart(String videoId, Comment comment);
}
