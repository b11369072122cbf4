/*
 * publish builds a local Comment from the input and the setter values and hands it to the dialog
 * callback with the video id. It then sends the input through CommentAddNetDataSource, and the
 * listener hears the server's answer. On success the listener gets the input's hash as a key. On
 * failure it gets the same local Comment the page was given, so the page can find that comment and
 * update it. videoId and the reply comment are read at publish time, so their setters must run
 * first.
 */
package com.quadedor.vv.comment.model;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.edit.model.CommentAddNetDataSource;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.netlibrary.NetException;

import commentcallback.CommentDialogCallback;

/**
 * Sends a comment or reply from the edit dialog: the page gets the comment at once (shown before
 * the server answers), then the request goes out and the listener hears how it ended.
 */
public class CommentPublisher {

    public interface Listener {
        void onFailed(Comment comment, NetException exception);

        /** position is the identity hash of the sent input (its hashcode key). */
        void onSuccess(CommentAddOutput output, int position);
    }

    private final Listener listener;
    private final CommentDialogCallback callback;
    private final CommentAddNetDataSource dataSource = new CommentAddNetDataSource();
    private String videoId;
    private int sceneType;
    private Comment replyComment;

    public CommentPublisher(Listener listener, CommentDialogCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setReplyComment(Comment replyComment) {
        this.replyComment = replyComment;
    }

    public void publish(final CommentAddInput input) {
        if (input == null) {
            return;
        }
        final Comment local = buildComment(input);
        if (callback != null) {
            callback.onCommentAdded(videoId, local);
        }
        // The key is captured in the closure, so each answer carries the key of its own input even
        // when several publishes overlap.
        final int key = input.hashCode();
        dataSource.loadData(new BaseDataSource2.ResultCallbackListener<CommentAddOutput>() {
            @Override
            public void onSuccess(CommentAddOutput data) {
                if (listener != null) {
                    listener.onSuccess(data, key);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (listener != null) {
                    listener.onFailed(local, exception);
                }
            }
        }, input);
    }

    /** The comment as the list shows it until the server answers. */
    private Comment buildComment(CommentAddInput input) {
        Comment comment = new Comment();
        comment.videoId = videoId;
        comment.content = input.content;
        comment.hashCode = input.hashcode;
        comment.replyType = input.replyType == null ? 1 : input.replyType;
        comment.commentId = input.commentId;
        comment.commentTime = System.currentTimeMillis();
        comment.openid = input.toOpenid;
        if (replyComment != null) {
            // Replies stay two levels deep: replying to top-level comment A gives superComment A,
            // and replying to B, which sits under A, also gives A.
            comment.superComment = replyComment.superComment == null ? replyComment : replyComment.superComment;
        }
        // Only the nickname from the input fills the user info; no other user field is set here.
        Comment.UserInfo userInfo = new Comment.UserInfo();
        userInfo.mNickName = input.nickName;
        comment.userInfo = userInfo;
        return comment;
    }
}
