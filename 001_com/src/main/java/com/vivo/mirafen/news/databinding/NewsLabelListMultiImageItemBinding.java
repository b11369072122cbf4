/*
 * Binds the multi-image news list row layout to typed references: a nested binding for the common
 * bar, three image views, a SmartTextView title and a divider view. Both inflate overloads inflate
 * the row layout and end in bind. bind looks up each child by id and calls the private constructor
 * only after every lookup succeeds, so a returned binding holds every view non-null. getRoot hands
 * back the ConstraintLayout root for the caller to place in a list or container.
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

public final class NewsLabelListMultiImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the view found under common_bar; that view's own children are resolved by
   * NewsLabelListCommonBarBinding.bind when bind below runs.
   */
  @NonNull
  public final NewsLabelListCommonBarBinding commonBar;

  @NonNull
  public final ImageView newsImage0;

  @NonNull
  public final ImageView newsImage1;

  @NonNull
  public final ImageView newsImage2;

  @NonNull
  public final SmartTextView newsTitle;

  @NonNull
  public final View viewLine;

  private NewsLabelListMultiImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull NewsLabelListCommonBarBinding commonBar, @NonNull ImageView newsImage0,
      @NonNull ImageView newsImage1, @NonNull ImageView newsImage2,
      @NonNull SmartTextView newsTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.commonBar = commonBar;
    this.newsImage0 = newsImage0;
    this.newsImage1 = newsImage1;
    this.newsImage2 = newsImage2;
    this.newsTitle = newsTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsLabelListMultiImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLabelListMultiImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater so the root gets layout params for that container, but
    // attaching is done by hand below; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.news_label_list_multi_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLabelListMultiImageItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup returns null and breaks out, id still names
    // the view that was missing. A row lacking news_image_1 leaves id at R.id.news_image_1, and
    // the thrown message ends with that id's resource name.
    missingId: {
      id = R.id.common_bar;
      View commonBar = ViewBindings.findChildViewById(rootView, id);
      if (commonBar == null) {
        break missingId;
      }
      NewsLabelListCommonBarBinding binding_commonBar = NewsLabelListCommonBarBinding.bind(commonBar);

      id = R.id.news_image_0;
      ImageView newsImage0 = ViewBindings.findChildViewById(rootView, id);
      if (newsImage0 == null) {
        break missingId;
      }

      id = R.id.news_image_1;
      ImageView newsImage1 = ViewBindings.findChildViewById(rootView, id);
      if (newsImage1 == null) {
        break missingId;
      }

      id = R.id.news_image_2;
      ImageView newsImage2 = ViewBindings.findChildViewById(rootView, id);
      if (newsImage2 == null) {
        break missingId;
      }

      id = R.id.news_title;
      SmartTextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new NewsLabelListMultiImageItemBinding((ConstraintLayout) rootView, binding_commonBar,
          newsImage0, newsImage1, newsImage2, newsTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
