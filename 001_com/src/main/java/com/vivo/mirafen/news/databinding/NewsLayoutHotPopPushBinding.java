/*
 * Wraps the hot pop push layout, whose root is a CoordinatorLayout with no child views bound. The
 * private rootView and the public layoutHotPopPush refer to the same root object, since bind casts
 * the one view it is given for both.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.news.R;

public final class NewsLayoutHotPopPushBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout layoutHotPopPush;

  private NewsLayoutHotPopPushBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout layoutHotPopPush) {
    this.rootView = rootView;
    this.layoutHotPopPush = layoutHotPopPush;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsLayoutHotPopPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLayoutHotPopPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_layout_hot_pop_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLayoutHotPopPushBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-id path; the only checks are this null test, which
    // throws NullPointerException with the message rootView, and the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CoordinatorLayout throws ClassCastException here.
    CoordinatorLayout layoutHotPopPush = (CoordinatorLayout) rootView;

    return new NewsLayoutHotPopPushBinding((CoordinatorLayout) rootView, layoutHotPopPush);
  }
}
