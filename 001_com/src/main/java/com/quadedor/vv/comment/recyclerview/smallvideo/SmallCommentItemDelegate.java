/*
 * Binds one second-level comment row for the small-video list, adding touch handling on top of the
 * shared CommentAdapter binding. Each bind builds a ContentClickListener and a CopyDialogListener
 * for the current comment. Both are attached to the content text and to the whole row through the
 * press-animation helpers, so taps and long presses behave the same on either target. The content
 * view's cancel callback closes the shared copy dialog held by the owning
 * SmallCommentSecondRVAdapter. Its reply callback triggers the item click plus a trace event half
 * a second later.
 */
package com.quadedor.vv.comment.recyclerview.smallvideo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.accusation.CommentAccusationReportBean;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.recyclerview.base.CommentAdapter;
import com.quadedor.vv.comment.recyclerview.base.CommentAdapterBase;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;

import utils.ViewUtils;
import utils.ViewUtils2;

import callback.CommentActionCallback;

import listener.OnViewClickListener;

import helper.ContentTypeHelper;

import playtrace.PlayerTypeUtils;

class SmallCommentItemDelegate extends CommentAdapter {

    /**
     * Owning adapter; its copyDialog, retryListener and copy are shared by all rows.
     */
    final SmallCommentSecondRVAdapter adapter;

    SmallCommentItemDelegate(SmallCommentSecondRVAdapter papa, Context context, OnlineVideoCopy copy, CommentAdapterBase.CommentRvListener rvListener, int style, CommentActionCallback commentActionCallback) {
        super(context, copy, rvListener, style, commentActionCallback);
        this.adapter = papa;
    }

    @Override
    public int getLayoutId() {
        return R.layout.vv_comment_small_second_comment_item;
    }

    @Override
    public void bindView(BaseViewHolder holder, Comment comment, int position) {
        // The base binding runs first; the listeners below are then attached to the views it has
        // filled.
        super.bindView(holder, comment, position);
        // 作者标签样式
        TextView authorTag = (TextView) holder.getView(R.id.comment_author_tag);
        ContentTypeHelper.applyAuthorTagStyle(authorTag);

        final EmojiExpandableTextView view = (EmojiExpandableTextView)holder.getView(R.id.comment_content);
        final View parentView = ((androidx.recyclerview.widget.RecyclerView.ViewHolder) holder).itemView;

        // Lets the text view close the shared copy dialog when its cancel callback fires.
        view.setOnCommentCancelListener(SmallCommentItemDelegate.this::dismissCopyDialog);
        // New listener objects are built on each bind, so each holds the comment and position of
        // this bind rather than those of an earlier one.
        ContentClickListener mContentViewListener = new ContentClickListener(this, comment, view, holder, position);
        CopyDialogListener copyDialogListener = new CopyDialogListener(this, comment, view, position);

        // Pinned (isTop) lists use the full-item click colours; otherwise the start colour is
        // fixed and only the end colour follows night mode.
        int startColor = adapter.copy.isTop ? R.color.kxk_sdk_comment_full_item_click_start_bg : R.color.kxk_sdk_background_animator_start_color;
        int endColor = adapter.copy.isTop ? R.color.kxk_sdk_comment_full_item_click_end_bg : (ViewUtils.isNightMode() ? R.color.kxk_sdk_background_animator_end_color_dark : R.color.kxk_sdk_background_animator_end_color);
        ViewUtils2.setPressAnimation(context, view, parentView, startColor, endColor, mContentViewListener, copyDialogListener);
        // Here the row is both the touch target and the animated view, so pressing outside the
        // text still runs the same click and long-press listeners.
        ViewUtils2.setItemPressAnimation(context, parentView, parentView, startColor, endColor, mContentViewListener, copyDialogListener);

        view.setCommentReplyListener(() -> postDelayedClick(view, holder, comment, position));

        // Replaces any listener on the avatar with a bare OnViewClickListener.
        holder.getView(R.id.user_icon).setOnClickListener(new OnViewClickListener());
    }

    private void dismissCopyDialog() {
        // Only a dialog that is showing is dismissed; dismissAllowingStateLoss avoids the
        // exception a plain dismiss throws once the activity state is saved.
        if (adapter.copyDialog != null && adapter.copyDialog.isVisible()) {
            adapter.copyDialog.dismissAllowingStateLoss();
        }
    }

    private void postDelayedClick(EmojiExpandableTextView view, BaseViewHolder holder, Comment comment, int position) {
        // Runs on the view's message queue after 500 ms, using the holder and position captured at
        // bind time even if the row has been rebound in the meantime.
        view.postDelayed(() -> reportAndClick(view, holder, comment, position), 500);
    }

    private void reportAndClick(EmojiExpandableTextView view, BaseViewHolder holder, Comment comment, int position) {
        MultiItemTypeAdapter.OnItemClickListener itemClickListener = adapter.getItemClickListener();
        // The trace event below is sent whether or not an item listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, holder, comment, position);
        }
        // Unlike the long-press event, this one is keyed by the copy's photoId and the comment's
        // commentId. It also carries a content type resolved from the copy's offline flag and
        // upload type.
        CommentAccusationReportBean reportBean = new CommentAccusationReportBean(String.valueOf(copy.photoId));
        reportBean.commentId = comment.commentId;
        reportBean.commentLevel = String.valueOf(comment.replyType);
        reportBean.videoPlayerType = PlayerTypeUtils.toPlayerType(copy.uploadType);
        reportBean.commentPos = String.valueOf(position);
        reportBean.cmtPopContent = "1";
        reportBean.contentType = ContentTypeHelper.resolveContentType(copy.isOffline, copy.uploadType);
        ReportFacade.onTraceImmediateEvent("052|006|01|203", reportBean);
    }
}
