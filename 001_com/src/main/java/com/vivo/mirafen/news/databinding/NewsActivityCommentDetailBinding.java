/*
 * Inflates the news_activity_comment_detail layout and holds its toolbar, divider, nested scroll
 * layout, recycler and comment text as typed fields. Both inflate methods delegate to bind, which
 * looks up each child by id and throws on the first absent one. As a result, a built instance
 * never holds a null view. rootContent and getRoot refer to the same root RelativeLayout.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class NewsActivityCommentDetailBinding implements ViewBinding {
  /**
   * Backs getRoot; rootContent is assigned the same cast of the root in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final NestedScrollLayout nestedScroll;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RelativeLayout rootContent;

  @NonNull
  public final VToolbar toolbar;

  @NonNull
  public final SmartTextView tvComment;

  /**
   * Private, so only bind, which has already null-checked every view, creates instances.
   */
  private NewsActivityCommentDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull View divider, @NonNull NestedScrollLayout nestedScroll,
      @NonNull RecyclerView recycler, @NonNull RelativeLayout rootContent,
      @NonNull VToolbar toolbar, @NonNull SmartTextView tvComment) {
    this.rootView = rootView;
    this.divider = divider;
    this.nestedScroll = nestedScroll;
    this.recycler = recycler;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
    this.tvComment = tvComment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsActivityCommentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView when
    // requested. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.news_activity_comment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsActivityCommentDetailBinding bind(@NonNull View rootView) {
    // id holds the id of the view being looked up, so a missing one can be reported.
    int id;
    // A break jumps past the return with id still set to the lookup that failed, so the message
    // names that view rather than the last id tried.
    missingId: {
      id = R.id.divider;
      // Held as a plain View with no cast, so any view class carrying this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollLayout nestedScroll = (NestedScrollLayout) ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // Taken from the root itself instead of a lookup, so it can't be missing. It throws
      // ClassCastException if the root isn't a RelativeLayout.
      RelativeLayout rootContent = (RelativeLayout) rootView;

      id = R.id.toolbar;
      VToolbar toolbar = (VToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      SmartTextView tvComment = (SmartTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      return new NewsActivityCommentDetailBinding((RelativeLayout) rootView, divider, nestedScroll,
          recycler, rootContent, toolbar, tvComment);
    }
    // getResourceName maps the stored id to its resource name, for example the tv_comment entry
    // when that view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
