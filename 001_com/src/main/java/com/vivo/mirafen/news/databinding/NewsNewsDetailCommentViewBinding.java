/*
 * Binds the comment view shown in news detail. inflate builds the view tree from its layout, and
 * bind finds the comment icon and the comment count text by id under the ConstraintLayout root.
 * The holder keeps final references to all three, so callers reach them through its fields without
 * searching the tree again.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsNewsDetailCommentViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView newsNewsDetailIvComment;

  @NonNull
  public final SmartTextView tvCommentNum;

  private NewsNewsDetailCommentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView newsNewsDetailIvComment, @NonNull SmartTextView tvCommentNum) {
    this.rootView = rootView;
    this.newsNewsDetailIvComment = newsNewsDetailIvComment;
    this.tvCommentNum = tvCommentNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsNewsDetailCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsNewsDetailCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets one bind path serve both attach modes; when attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.news_news_detail_comment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsNewsDetailCommentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is looked up first, then the count, and a null from either lookup breaks out of
      // the block with id still set to that lookup.
      id = R.id.news_news_detail_iv_comment;
      ImageView newsNewsDetailIvComment = ViewBindings.findChildViewById(rootView, id);
      if (newsNewsDetailIvComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_num;
      SmartTextView tvCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentNum == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout, otherwise a ClassCastException
      // is thrown here.
      return new NewsNewsDetailCommentViewBinding((ConstraintLayout) rootView,
          newsNewsDetailIvComment, tvCommentNum);
    }
    // Example: a layout with no tv_comment_num gives a NullPointerException whose message ends in
    // id/tv_comment_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
