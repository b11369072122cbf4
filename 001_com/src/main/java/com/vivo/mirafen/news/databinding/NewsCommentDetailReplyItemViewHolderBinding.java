/*
 * Binds the views of the news_comment_detail_reply_item_view_holder layout, which has a
 * ConstraintLayout root. The layout is either inflated through inflate or supplied ready-made to
 * bind. bind locates sixteen children by id in a fixed order, and the private constructor stores
 * them in final fields. Four children are ViewStubs and stay uninflated, so their layouts are
 * built only when the caller inflates them. If any child is missing, binding stops with a
 * NullPointerException naming that id.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.comment.widget.CommentLikeView;
import com.vivo.mirafen.news.landingpage.widget.CommentEmojiEllipsizeTextView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

/**
 * 查看回复列表的holder
 */
public final class NewsCommentDetailReplyItemViewHolderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested ConstraintLayout found by id. It is distinct from rootView, which is the outer
     * layout passed to bind.
     */
    @NonNull
    public final ConstraintLayout clUserInfo;

    @NonNull
    public final FrameLayout flContent;

    /**
     * 举报评论按钮
     */
    @NonNull
    public final ImageView ivFeedback;

    /**
     * 点赞
     */
    @NonNull
    public final CommentLikeView ivLike;

    /**
     * 用户头像
     */
    @NonNull
    public final ImageView ivProfile;

    /**
     * 回复的回复
     */
    @NonNull
    public final ViewStub layoutChildReply;

    /**
     * layoutOriginal, layoutReply and layoutReplyCount, like layoutChildReply, are placeholders
     * until inflated. Once a stub is inflated it leaves the hierarchy, so its content must be
     * reached through the view that ViewStub.inflate returns, not through this field.
     */
    @NonNull
    public final ViewStub layoutOriginal;

    @NonNull
    public final ViewStub layoutReply;

    @NonNull
    public final ViewStub layoutReplyCount;

    /**
     * 评论的文字内容
     */
    @NonNull
    public final CommentEmojiEllipsizeTextView tvContent;

    /**
     * 删除自己的评论
     */
    @NonNull
    public final SmartTextView tvDelete;

    /**
     * 点赞数量
     */
    @NonNull
    public final SmartTextView tvLike;

    /**
     * 用户昵称
     */
    @NonNull
    public final SmartTextView tvNickname;

    @NonNull
    public final SmartTextView tvReply;

    /**
     * 评论时间
     */
    @NonNull
    public final SmartTextView tvTime;

    /**
     * Declared as a plain View, so only the id is checked when binding; any view class with this
     * id is accepted.
     */
    @NonNull
    public final View viewLike;

    /**
     * Private. The root and all sixteen children arrive non-null, because bind breaks out before
     * this call if any lookup fails.
     */
    private NewsCommentDetailReplyItemViewHolderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clUserInfo, @NonNull FrameLayout flContent,
            @NonNull ImageView ivFeedback, @NonNull CommentLikeView ivLike,
            @NonNull ImageView ivProfile, @NonNull ViewStub layoutChildReply,
            @NonNull ViewStub layoutOriginal, @NonNull ViewStub layoutReply,
            @NonNull ViewStub layoutReplyCount, @NonNull CommentEmojiEllipsizeTextView tvContent,
            @NonNull SmartTextView tvDelete, @NonNull SmartTextView tvLike,
            @NonNull SmartTextView tvNickname, @NonNull SmartTextView tvReply,
            @NonNull SmartTextView tvTime, @NonNull View viewLike) {
        this.rootView = rootView;
        this.clUserInfo = clUserInfo;
        this.flContent = flContent;
        this.ivFeedback = ivFeedback;
        this.ivLike = ivLike;
        this.ivProfile = ivProfile;
        this.layoutChildReply = layoutChildReply;
        this.layoutOriginal = layoutOriginal;
        this.layoutReply = layoutReply;
        this.layoutReplyCount = layoutReplyCount;
        this.tvContent = tvContent;
        this.tvDelete = tvDelete;
        this.tvLike = tvLike;
        this.tvNickname = tvNickname;
        this.tvReply = tvReply;
        this.tvTime = tvTime;
        this.viewLike = viewLike;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsCommentDetailReplyItemViewHolderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsCommentDetailReplyItemViewHolderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns this layout's root rather than the parent, and
        // the parent only contributes layout params.
        View root = inflater.inflate(R.layout.news_comment_detail_reply_item_view_holder, parent,
                false);
        // parent must be non-null on this branch, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsCommentDetailReplyItemViewHolderBinding bind(@NonNull View rootView) {
        // Tracks the id currently being looked up, so the failure path can name it.
        int id;
        missingId: {
            id = R.id.cl_user_info;
            ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (clUserInfo == null) {
                break missingId;
            }

            id = R.id.fl_content;
            FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.iv_feedback;
            ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
            if (ivFeedback == null) {
                break missingId;
            }

            id = R.id.iv_like;
            // CommentLikeView is a custom class. A view found under iv_like that is not a
            // CommentLikeView raises ClassCastException here instead of breaking out.
            CommentLikeView ivLike = ViewBindings.findChildViewById(rootView, id);
            if (ivLike == null) {
                break missingId;
            }

            id = R.id.iv_profile;
            ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivProfile == null) {
                break missingId;
            }

            id = R.id.layout_child_reply;
            ViewStub layoutChildReply = ViewBindings.findChildViewById(rootView, id);
            if (layoutChildReply == null) {
                break missingId;
            }

            id = R.id.layout_original;
            ViewStub layoutOriginal = ViewBindings.findChildViewById(rootView, id);
            if (layoutOriginal == null) {
                break missingId;
            }

            id = R.id.layout_reply;
            ViewStub layoutReply = ViewBindings.findChildViewById(rootView, id);
            if (layoutReply == null) {
                break missingId;
            }

            id = R.id.layout_reply_count;
            ViewStub layoutReplyCount = ViewBindings.findChildViewById(rootView, id);
            if (layoutReplyCount == null) {
                break missingId;
            }

            id = R.id.tv_content;
            CommentEmojiEllipsizeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            SmartTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_like;
            SmartTextView tvLike = ViewBindings.findChildViewById(rootView, id);
            if (tvLike == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            SmartTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.tv_reply;
            SmartTextView tvReply = ViewBindings.findChildViewById(rootView, id);
            if (tvReply == null) {
                break missingId;
            }

            id = R.id.tv_time;
            SmartTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.view_like;
            View viewLike = ViewBindings.findChildViewById(rootView, id);
            if (viewLike == null) {
                break missingId;
            }

            // The root is cast only at this point, after every lookup has succeeded. A
            // non-ConstraintLayout root fails here.
            return new NewsCommentDetailReplyItemViewHolderBinding((ConstraintLayout) rootView,
                    clUserInfo, flContent, ivFeedback, ivLike, ivProfile, layoutChildReply,
                    layoutOriginal, layoutReply, layoutReplyCount, tvContent, tvDelete, tvLike,
                    tvNickname, tvReply, tvTime, viewLike);
        }
        // Example: if tv_reply is absent but every earlier id exists, the block breaks at tv_reply
        // and the message ends with id/tv_reply. tv_time and view_like are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
