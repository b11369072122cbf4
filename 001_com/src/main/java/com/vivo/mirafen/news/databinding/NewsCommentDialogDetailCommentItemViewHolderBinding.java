/*
 * Wraps one inflated layout resource in an object whose final fields hold its typed child views,
 * so callers reach each child without repeated lookups. Callers either use one of the two inflate
 * methods, which inflate the layout and pass its root to bind, or call bind directly on a view
 * they already have. bind looks up every required child by id in a fixed order and builds the
 * instance only after all of them are found. The first missing id stops it with a
 * NullPointerException that names that id. The root must be a ConstraintLayout, and that same root
 * object ends up in both rootView_ and the public rootView field.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
 * The constructor is private, so instances come only from bind, and bind has checked every field
 * for null before construction.
 */
public final class NewsCommentDialogDetailCommentItemViewHolderBinding implements ViewBinding {
  /**
   * Backs getRoot and holds the same object as the public rootView field, because bind passes the
   * one root view to both constructor parameters.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout childReplyContainer;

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

  /**
   * This stays a placeholder until it is inflated; ViewStub.inflate then removes the stub from its
   * parent, so afterwards this field no longer points into the hierarchy and the view returned by
   * inflate is the one in the layout.
   */
  @NonNull
  public final ViewStub layoutOriginal;

  @NonNull
  public final ViewStub layoutReply;

  @NonNull
  public final LinearLayout replyRoot;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CommentEmojiEllipsizeTextView tvContent;

  @NonNull
  public final SmartTextView tvDelete;

  @NonNull
  public final SmartTextView tvLike;

  @NonNull
  public final SmartTextView tvNickname;

  @NonNull
  public final SmartTextView tvReply;

  @NonNull
  public final SmartTextView tvReplyAll;

  @NonNull
  public final SmartTextView tvTime;

  @NonNull
  public final View viewLike;

  private NewsCommentDialogDetailCommentItemViewHolderBinding(
      @NonNull ConstraintLayout rootView_, @NonNull ImageView arrow,
      @NonNull LinearLayout childReplyContainer, @NonNull ConstraintLayout clUserInfo,
      @NonNull FrameLayout flContent, @NonNull ImageView ivFeedback,
      @NonNull CommentLikeView ivLike, @NonNull ImageView ivProfile,
      @NonNull ViewStub layoutOriginal, @NonNull ViewStub layoutReply,
      @NonNull LinearLayout replyRoot, @NonNull ConstraintLayout rootView,
      @NonNull CommentEmojiEllipsizeTextView tvContent, @NonNull SmartTextView tvDelete,
      @NonNull SmartTextView tvLike, @NonNull SmartTextView tvNickname,
      @NonNull SmartTextView tvReply, @NonNull SmartTextView tvReplyAll,
      @NonNull SmartTextView tvTime, @NonNull View viewLike) {
    this.rootView_ = rootView_;
    this.arrow = arrow;
    this.childReplyContainer = childReplyContainer;
    this.clUserInfo = clUserInfo;
    this.flContent = flContent;
    this.ivFeedback = ivFeedback;
    this.ivLike = ivLike;
    this.ivProfile = ivProfile;
    this.layoutOriginal = layoutOriginal;
    this.layoutReply = layoutReply;
    this.replyRoot = replyRoot;
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvDelete = tvDelete;
    this.tvLike = tvLike;
    this.tvNickname = tvNickname;
    this.tvReply = tvReply;
    this.tvReplyAll = tvReplyAll;
    this.tvTime = tvTime;
    this.viewLike = viewLike;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Passing no parent means the root's layout_ attributes have no container to turn them into
   * layout parameters, and the root is left unattached.
   */
  @NonNull
  public static NewsCommentDialogDetailCommentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsCommentDialogDetailCommentItemViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters for
    // the root; any attaching is done separately just below.
    View root = inflater.inflate(R.layout.news_comment_dialog_detail_comment_item_view_holder, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly. The binding is built only after the root is added, so a missing child still throws
    // with the root already inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view, not only one from inflate, as long as it is a ConstraintLayout with every
   * required id below it.
   */
  @NonNull
  public static NewsCommentDialogDetailCommentItemViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is reassigned before each lookup, so at any break it holds exactly the id that failed.
    // For example, if all earlier views exist but tv_time does not, id equals R.id.tv_time when
    // control reaches the throw.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.child_reply_container;
      LinearLayout childReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (childReplyContainer == null) {
        break missingId;
      }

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

      id = R.id.reply_root;
      LinearLayout replyRoot = ViewBindings.findChildViewById(rootView, id);
      if (replyRoot == null) {
        break missingId;
      }

      // The root itself is not looked up by id but cast, which throws ClassCastException if the
      // passed view is not a ConstraintLayout, and only after the ten lookups above have all
      // succeeded.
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

      id = R.id.tv_reply_all;
      SmartTextView tvReplyAll = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyAll == null) {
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

      // Reached only when all eighteen lookups succeed; the root is cast again here for rootView_,
      // while the earlier cast fills the public rootView field.
      return new NewsCommentDialogDetailCommentItemViewHolderBinding((ConstraintLayout) rootView,
          arrow, childReplyContainer, clUserInfo, flContent, ivFeedback, ivLike, ivProfile,
          layoutOriginal, layoutReply, replyRoot, rootView_, tvContent, tvDelete, tvLike,
          tvNickname, tvReply, tvReplyAll, tvTime, viewLike);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message ends
    // in something like id/tv_time instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
