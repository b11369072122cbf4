/*
 * Binds the single-image news list row to typed references for its common bar, a Guideline, one
 * image view, a SmartTextView title and a divider view. inflate inflates the row layout and passes
 * the root to bind, which finds each child by id in a fixed order. The binding is built only when
 * all of them are present; otherwise bind throws with the name of the first missing id. getRoot
 * returns the ConstraintLayout root.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsLabelListSingleImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NewsLabelListCommonBarBinding commonBar;

  /**
   * Required like the other fields: a layout without guide_line makes bind throw, so this
   * reference is never null once a binding exists.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView newsImage;

  @NonNull
  public final SmartTextView newsTitle;

  @NonNull
  public final View viewLine;

  private NewsLabelListSingleImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull NewsLabelListCommonBarBinding commonBar, @NonNull Guideline guideLine,
      @NonNull ImageView newsImage, @NonNull SmartTextView newsTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.commonBar = commonBar;
    this.guideLine = guideLine;
    this.newsImage = newsImage;
    this.newsTitle = newsTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsLabelListSingleImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLabelListSingleImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false yields a root that carries that parent's
    // layout params but is not yet attached; the optional addView then attaches it, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.news_label_list_single_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLabelListSingleImageItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.common_bar;
      View commonBar = ViewBindings.findChildViewById(rootView, id);
      if (commonBar == null) {
        break missingId;
      }
      // Any exception from the nested bind is raised here, before the remaining lookups are tried.
      NewsLabelListCommonBarBinding binding_commonBar = NewsLabelListCommonBarBinding.bind(commonBar);

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.news_image;
      ImageView newsImage = ViewBindings.findChildViewById(rootView, id);
      if (newsImage == null) {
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

      // Reached only when all five lookups succeed; casting the root to ConstraintLayout throws
      // ClassCastException if the layout's root is some other type.
      return new NewsLabelListSingleImageItemBinding((ConstraintLayout) rootView, binding_commonBar,
          guideLine, newsImage, newsTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
