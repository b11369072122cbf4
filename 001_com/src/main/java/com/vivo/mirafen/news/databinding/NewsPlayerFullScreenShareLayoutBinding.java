/*
 * Binds the full-screen share layout. inflate builds the view tree from the layout resource and
 * passes its root to bind. bind finds the share container, recycler list, scroll layout and title
 * once and keeps them in final fields. Callers then reach these views without repeated id lookups,
 * and getRoot returns the outer frame.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

public final class NewsPlayerFullScreenShareLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout newsShareLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollLayout scrollLayout;

  @NonNull
  public final SmartTextView shareTitle;

  private NewsPlayerFullScreenShareLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout newsShareLayout, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollLayout scrollLayout, @NonNull SmartTextView shareTitle) {
    this.rootView = rootView;
    this.newsShareLayout = newsShareLayout;
    this.recyclerView = recyclerView;
    this.scrollLayout = scrollLayout;
    this.shareTitle = shareTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPlayerFullScreenShareLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPlayerFullScreenShareLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent. The call still returns the inflated root rather than the parent, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.news_player_full_screen_share_layout, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException. The one-argument inflate always passes null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPlayerFullScreenShareLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    // Lookups run in field order: share layout, recycler, scroll layout, then title. The first
    // absent view is the one reported, so a layout lacking both recycler_view and share_title
    // reports recycler_view.
    missingId: {
      id = R.id.news_share_layout;
      ConstraintLayout newsShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsShareLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      NestedScrollLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.share_title;
      SmartTextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new NewsPlayerFullScreenShareLayoutBinding((FrameLayout) rootView, newsShareLayout,
          recyclerView, scrollLayout, shareTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
