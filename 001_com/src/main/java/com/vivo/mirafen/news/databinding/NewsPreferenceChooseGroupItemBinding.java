/*
 * Binds a group item whose layout root is itself the title text view. bind does no child lookups,
 * so it cannot fail for a missing id, and tvTitle and getRoot refer to the same object.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsPreferenceChooseGroupItemBinding implements ViewBinding {
  @NonNull
  private final SmartTextView rootView;

  @NonNull
  public final SmartTextView tvTitle;

  private NewsPreferenceChooseGroupItemBinding(@NonNull SmartTextView rootView,
      @NonNull SmartTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public SmartTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPreferenceChooseGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPreferenceChooseGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_preference_choose_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPreferenceChooseGroupItemBinding bind(@NonNull View rootView) {
    // A null argument fails here with a message naming rootView, rather than later at the cast.
    // The annotation alone does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a SmartTextView, or this cast throws ClassCastException.
    SmartTextView tvTitle = (SmartTextView) rootView;

    return new NewsPreferenceChooseGroupItemBinding((SmartTextView) rootView, tvTitle);
  }
}
