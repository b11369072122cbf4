/*
 * Holds the typed child views of one inflated layout in final fields so callers don't repeat
 * lookups. The inflate overloads create the layout and pass its root to bind; bind can also be
 * called on an existing view. bind checks fourteen required ids in a fixed order, stops at the
 * first one that is missing and throws a NullPointerException with its resource name, and
 * otherwise builds the instance. The root must be a ConstraintLayout and is stored both behind
 * getRoot and in the public rootView field. Unlike the other two bindings in this document, tvLike
 * is typed as a plain TextView.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
 * With a private constructor, every instance comes from bind after all required views were found.
 */
public final class NewsCommentDialogDetailReplyItemViewHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final CommentLikeView ivLike;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ViewStub layoutOriginal;

  @NonNull
  public final ViewStub layoutReply;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommentEmojiEllipsizeTextView tvContent;

  @NonNull
  public final SmartTextView tvDelete;

  /**
   * A plain TextView here, so only TextView methods are available on it, whereas the other two
   * bindings give tvLike the SmartTextView type.
   */
  @NonNull
  public final TextView tvLike;

  @NonNull
  public final SmartTextView tvNickname;

  @NonNull
  public final SmartTextView tvReply;

  @NonNull
  public final SmartTextView tvTime;

  @NonNull
  public final View viewLike;

  private NewsCommentDialogDetailReplyItemViewHolderBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ConstraintLayout clUserInfo, @NonNull FrameLayout flContent,
      @NonNull ImageView ivFeedback, @NonNull CommentLikeView ivLike, @NonNull ImageView ivProfile,
      @NonNull ViewStub layoutOriginal, @NonNull ViewStub layoutReply,
      @NonNull ConstraintLayout rootView, @NonNull CommentEmojiEllipsizeTextView tvContent,
      @NonNull SmartTextView tvDelete, @NonNull TextView tvLike, @NonNull SmartTextView tvNickname,
      @NonNull SmartTextView tvReply, @NonNull SmartTextView tvTime, @NonNull View viewLike) {
    this.rootView_ = rootView_;
    this.clUserInfo = clUserInfo;
    this.flContent = flContent;
    this.ivFeedback = ivFeedback;
    this.ivLike = ivLike;
    this.ivProfile = ivProfile;
    this.layoutOriginal = layoutOriginal;
    this.layoutReply = layoutReply;
    this.rootView = rootView;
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
    return rootView_;
  }

  @NonNull
  public static NewsCommentDialogDetailReplyItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against the parent for its layout parameters but never attached by the
   * inflater; a true attachToParent then calls addView, which needs a non-null parent.
   */
  @NonNull
  public static NewsCommentDialogDetailReplyItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_comment_dialog_detail_reply_item_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already holding this layout's ids below it; only the root's type is checked,
   * by the cast further down.
   */
  @NonNull
  public static NewsCommentDialogDetailReplyItemViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Because id is set just before each lookup, breaking out leaves it naming the first view that
    // was not found; for example, a missing tv_delete leaves id at R.id.tv_delete.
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
      CommentLikeView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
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

      // The cast comes after the first seven lookups, so a root of another type passes those
      // checks and then fails with ClassCastException.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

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
      // The generic lookup is cast to the declared type, so a view with this id that is not a
      // TextView fails with ClassCastException at this assignment.
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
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

      // All fourteen lookups succeeded; the same root object goes into rootView_ and rootView
      // through the two casts.
      return new NewsCommentDialogDetailReplyItemViewHolderBinding((ConstraintLayout) rootView,
          clUserInfo, flContent, ivFeedback, ivLike, ivProfile, layoutOriginal, layoutReply,
          rootView_, tvContent, tvDelete, tvLike, tvNickname, tvReply, tvTime, viewLike);
    }
    // Converts the failing id to its package:type/entry name for the message, such as one ending
    // in id/tv_like.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
