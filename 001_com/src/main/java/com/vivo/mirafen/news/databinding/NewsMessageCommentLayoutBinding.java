/*
 * Wraps the news_message_comment_layout layout, which exposes no child views, so the binding holds
 * only its RelativeLayout root. inflate routes to the three-argument overload, which inflates and
 * then calls bind.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsMessageCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private NewsMessageCommentLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMessageCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMessageCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false here, the inflated root is returned rather than the parent.
    // Attaching, if requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.news_message_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMessageCommentLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a RelativeLayout fails this cast with ClassCastException.
    return new NewsMessageCommentLayoutBinding((RelativeLayout) rootView);
  }
}
