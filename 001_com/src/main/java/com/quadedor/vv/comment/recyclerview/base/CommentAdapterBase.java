package com.quadedor.vv.comment.recyclerview.base;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.comment.model.Comment;

/** Base of the comment row delegates; the rows tell the comment list's owner what happened. */
public abstract class CommentAdapterBase implements ExtraViewDelegate<Comment> {

    /** What the comment rows tell the list's owner. */
    public interface CommentRvListener {
        void onDeleteSuccess(int position, Comment comment);

        void onDeleteFail(int position, Comment comment);

        /** A comment that failed to send was tapped to send it again. */
        void onRetry(Comment comment);

        void onChangeAlphaWithCommentScroll(float alpha, boolean isDismiss);
    }

    protected CommentRvListener rvListener;

    public void setRvListener(CommentRvListener rvListener) {
        this.rvListener = rvListener;
    }
}
