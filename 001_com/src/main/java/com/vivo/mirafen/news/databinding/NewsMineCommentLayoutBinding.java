/*
 * Binds the news_mine_comment_layout layout, a RelativeLayout root with one required checkbox, to
 * typed fields. Inflation goes through the three-argument inflate, which inflates detached,
 * optionally adds the root to parent, and then calls bind. bind can also be called directly on a
 * root inflated by other means, and it throws rather than returning a partly filled binding.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsMineCommentLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox newsMineItemCheckbox;

  private NewsMineCommentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox newsMineItemCheckbox) {
    this.rootView = rootView;
    this.newsMineItemCheckbox = newsMineItemCheckbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMineCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMineCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand instead of through the inflater keeps root equal to the layout's own root,
    // which bind and its cast require.
    View root = inflater.inflate(R.layout.news_mine_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMineCommentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "newsMineItemCheckbox";
      // Typed as CheckBox, so a view of another class under news_mine_item_checkbox fails with
      // ClassCastException here.
      CheckBox newsMineItemCheckbox = rootView.findViewById(R.id.news_mine_item_checkbox);
      if (newsMineItemCheckbox == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or the cast throws ClassCastException.
      return new NewsMineCommentLayoutBinding((RelativeLayout) rootView, newsMineItemCheckbox);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
