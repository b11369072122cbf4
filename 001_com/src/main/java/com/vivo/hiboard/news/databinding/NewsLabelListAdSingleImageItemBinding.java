/*
 * Binds an ad list item built on a ConstraintLayout, made of one image, a title, a divider view, a
 * Guideline and an included footer. The footer view found by id common_ad_bar is wrapped in its
 * own NewsAdsItemSubFooterBinding. bind checks each view in field order and throws a
 * NullPointerException naming the first one missing, so every field of a built binding is
 * non-null.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.vivo.hiboard.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.news.databinding.NewsAdsItemSubFooterBinding;

public final class NewsLabelListAdSingleImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NewsAdsItemSubFooterBinding commonAdBar;

  /**
   * A Guideline does not draw; it is a ConstraintLayout helper that other views are positioned
   * against, and here it is required like any other view.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView newsImage;

  @NonNull
  public final SmartTextView newsTitle;

  @NonNull
  public final View viewLine;

  private NewsLabelListAdSingleImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull NewsAdsItemSubFooterBinding commonAdBar, @NonNull Guideline guideLine,
      @NonNull ImageView newsImage, @NonNull SmartTextView newsTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.commonAdBar = commonAdBar;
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
  public static NewsLabelListAdSingleImageItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLabelListAdSingleImageItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters, while attaching is done by hand below; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.news_label_list_ad_single_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLabelListAdSingleImageItemBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      View commonAdBar = rootView.findViewById(R.id.common_ad_bar);
      if (commonAdBar == null) {
        missingId = "commonAdBar";
        break missingId;
      }

      // The footer is bound before guide_line and the later views are checked, so any exception
      // from its own bind surfaces first.
      NewsAdsItemSubFooterBinding binding_commonAdBar = NewsAdsItemSubFooterBinding.bind(commonAdBar);

      Guideline guideLine = (Guideline) rootView.findViewById(R.id.guide_line);
      if (guideLine == null) {
        missingId = "guideLine";
        break missingId;
      }

      ImageView newsImage = (ImageView) rootView.findViewById(R.id.news_image);
      if (newsImage == null) {
        missingId = "newsImage";
        break missingId;
      }

      SmartTextView newsTitle = (SmartTextView) rootView.findViewById(R.id.news_title);
      if (newsTitle == null) {
        missingId = "newsTitle";
        break missingId;
      }

      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        missingId = "viewLine";
        break missingId;
      }

      return new NewsLabelListAdSingleImageItemBinding((ConstraintLayout) rootView,
          binding_commonAdBar, guideLine, newsImage, newsTitle, viewLine);
    }
    // Only a break reaches this line, so missingId always holds the field name of the first
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
