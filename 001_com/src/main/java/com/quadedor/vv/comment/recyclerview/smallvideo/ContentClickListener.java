/*
 * Handles a single tap on a comment row in the small-video second-level list. The comment's
 * sendStatus decides what the tap does: it is ignored, sent to the owning adapter's retry
 * listener, or forwarded to the adapter's item click listener. The forwarded call carries the
 * content text view, the holder, the comment and the position captured at bind time.
 */
package com.quadedor.vv.comment.recyclerview.smallvideo;

import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;

import listener.OnViewClickListener;

class ContentClickListener extends OnViewClickListener {
    final SmallCommentItemDelegate itemDelegate;
    final Comment comment;
    final EmojiExpandableTextView textView;
    final BaseViewHolder holder;
    final int position;

    ContentClickListener(SmallCommentItemDelegate itemDelegate, Comment comment, EmojiExpandableTextView textView, BaseViewHolder holder, int position) {
        this.itemDelegate = itemDelegate;
        this.comment = comment;
        this.textView = textView;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View view) {
        super.onSingleClick(view);

        // Comments with status 1 take no tap action.
        if (comment.sendStatus == 1) {
            return;
        }
        // 发送失败时点击重试
        if (comment.sendStatus == 2) {
            itemDelegate.adapter.retryListener.onRetry(comment);
            return;
        }

        // The item listener is optional; without one, a normal tap does nothing.
        MultiItemTypeAdapter.OnItemClickListener itemClickListener = itemDelegate.adapter.getItemClickListener();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(textView, holder, comment, position);
        }
    }
}
