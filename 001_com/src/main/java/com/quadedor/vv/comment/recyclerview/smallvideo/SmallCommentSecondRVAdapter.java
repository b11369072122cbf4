/*
 * Second-level comment adapter for small videos that supplies its own row delegate and holds state
 * the rows share. The copy dialog, retry listener and copy are package-visible fields, so
 * SmallCommentItemDelegate and its listener classes can read them. The dialog starts null and is
 * created on the first long press.
 */
package com.quadedor.vv.comment.recyclerview.smallvideo;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.CommentCopyDialog;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.recyclerview.base.CommentAdapter;
import com.quadedor.vv.comment.recyclerview.base.CommentAdapterBase;
import com.quadedor.vv.comment.recyclerview.base.CommentSecondRVAdapter;

import callback.CommentActionCallback;

public class SmallCommentSecondRVAdapter extends CommentSecondRVAdapter {

    CommentCopyDialog copyDialog;
    CommentAdapterBase.CommentRvListener retryListener;
    OnlineVideoCopy copy;

    public SmallCommentSecondRVAdapter(Context context, OnlineVideoCopy copy,
                                       CommentAdapterBase.CommentRvListener retryListener, CommentActionCallback commentActionCallback) {
        super(context, copy, commentActionCallback);
        this.retryListener = retryListener;
        this.copy = copy;
    }

    @Override
    protected CommentAdapter createInnerAdapter(Context context, OnlineVideoCopy copy, CommentActionCallback commentActionCallback) {
        // The delegate gets null for its own list listener because retries go through this
        // adapter's retryListener instead; style 3 is passed through unchanged.
        return new SmallCommentItemDelegate(this, context, copy, null, 3, commentActionCallback);
    }
}
