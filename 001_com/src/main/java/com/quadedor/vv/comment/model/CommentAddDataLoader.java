package com.quadedor.vv.comment.model;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.edit.model.CommentAddNetDataSource;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.netlibrary.NetException;

import sendstate.SendStateChangeListener;

/**
 * Sends the comments typed in the comment popup and tells the popup how each send ended; a
 * failed send hands back the comment as the list shows it (in the thread of the current comment).
 */
public class CommentAddDataLoader {

    public interface SendListener {
        /** requestCode is the identity hash of the sent input (its hashcode key). */
        void onSendSuccess(CommentAddOutput addOutput, int requestCode);

        void onSendFail(Comment failedComment, NetException exception);
    }

    private final SendListener sendListener;
    private SendStateChangeListener sendStateListener;
    private final CommentAddNetDataSource dataSource = new CommentAddNetDataSource();
    private String videoId;
    private Comment currentComment;

    public CommentAddDataLoader(SendListener sendListener, SendStateChangeListener sendStateListener) {
        this.sendListener = sendListener;
        this.sendStateListener = sendStateListener;
    }

    public void setSendStateListener(SendStateChangeListener listener) {
        this.sendStateListener = listener;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** The comment the text replies to; null for a first-level comment. */
    public void setCurrentComment(Comment comment) {
        this.currentComment = comment;
    }

    public void send(final CommentAddInput input) {
        if (input == null) {
            return;
        }
        final Comment sent = buildComment(input);
        final int requestCode = input.hashCode();
        dataSource.loadData(new BaseDataSource2.ResultCallbackListener<CommentAddOutput>() {
            @Override
            public void onSuccess(CommentAddOutput data) {
                if (sendListener != null) {
                    sendListener.onSendSuccess(data, requestCode);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (sendListener != null) {
                    sendListener.onSendFail(sent, exception);
                }
            }
        }, input);
    }

    private Comment buildComment(CommentAddInput input) {
        Comment comment = new Comment();
        comment.videoId = videoId;
        comment.content = input.content;
        comment.hashCode = input.hashcode;
        comment.replyType = input.replyType == null ? 1 : input.replyType;
        comment.commentTime = System.currentTimeMillis();
        if (currentComment != null) {
            comment.superComment = currentComment.superComment == null ? currentComment : currentComment.superComment;
        }
        return comment;
    }
}
