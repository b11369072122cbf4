/*
 * Binds the news_invalid_item_layout resource, whose root is a LinearLayout, with no child views
 * exposed, so the binding holds only the root.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsInvalidItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NewsInvalidItemLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsInvalidItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsInvalidItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The view is attached afterwards, so the returned
    // view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.news_invalid_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsInvalidItemLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this check is what makes a null root throw, with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a LinearLayout throws ClassCastException here.
    return new NewsInvalidItemLayoutBinding((LinearLayout) rootView);
  }
}
