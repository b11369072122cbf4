package com.quadedor.vv.comment.model;

import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.netlibrary.NetException;

import listener.CommentEditListener;

/**
 * Sends the comments of the full-screen comment editor and tells the editor how each send ended.
 * The page hears of the new comment from the editor itself (onCommentAdded, before the send).
 */
public class CommentAddModel {

    public interface Callback {
        void onAddFail(Comment comment, NetException e);

        /** hashCode is the identity hash of the sent input (its hashcode key). */
        void onAddSuccess(CommentAddOutput output, int hashCode);
    }

    private final CommentAddDataLoader loader;

    public CommentAddModel(final Callback callback, CommentEditListener listener) {
        loader = new CommentAddDataLoader(new CommentAddDataLoader.SendListener() {
            @Override
            public void onSendSuccess(CommentAddOutput addOutput, int requestCode) {
                if (callback != null) {
                    callback.onAddSuccess(addOutput, requestCode);
                }
            }

            @Override
            public void onSendFail(Comment failedComment, NetException exception) {
                if (callback != null) {
                    callback.onAddFail(failedComment, exception);
                }
            }
        }, null);
    }

    public void setVideoId(String videoId) {
        loader.setVideoId(videoId);
    }

    /** The comment the text replies to; null for a first-level comment. */
    public void setSuperComment(Comment superComment) {
        loader.setCurrentComment(superComment);
    }

    public void addComment(CommentAddInput input) {
        loader.send(input);
    }
}
