/*
 * Binds an ad list item built on a ConstraintLayout, made of three numbered image views, a title,
 * a divider view and an included footer. The footer view found by id common_ad_bar is wrapped in
 * its own NewsAdsItemSubFooterBinding, and its inner views are reached through commonAdBar.
 * inflate passes the new view tree to bind, which checks each view in field order and throws a
 * NullPointerException naming the first one missing.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.hiboard.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.news.databinding.NewsAdsItemSubFooterBinding;

public final class NewsLabelListAdMultiImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NewsAdsItemSubFooterBinding commonAdBar;

  @NonNull
  public final ImageView newsImage0;

  @NonNull
  public final ImageView newsImage1;

  @NonNull
  public final ImageView newsImage2;

  @NonNull
  public final SmartTextView newsTitle;

  /**
   * Typed as a plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final View viewLine;

  private NewsLabelListAdMultiImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull NewsAdsItemSubFooterBinding commonAdBar, @NonNull ImageView newsImage0,
      @NonNull ImageView newsImage1, @NonNull ImageView newsImage2,
      @NonNull SmartTextView newsTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.commonAdBar = commonAdBar;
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
  public static NewsLabelListAdMultiImageItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLabelListAdMultiImageItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but attachToRoot stays false; the addView below
    // attaches the root, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.news_label_list_ad_multi_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLabelListAdMultiImageItemBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      View commonAdBar = rootView.findViewById(R.id.common_ad_bar);
      if (commonAdBar == null) {
        missingId = "commonAdBar";
        break missingId;
      }

      // The footer is bound before any image is looked up, so an exception from its own bind
      // surfaces first.
      NewsAdsItemSubFooterBinding binding_commonAdBar = NewsAdsItemSubFooterBinding.bind(commonAdBar);

      // The three images are checked in index order; if news_image_1 and news_image_2 are both
      // absent, the message names only newsImage1.
      ImageView newsImage0 = (ImageView) rootView.findViewById(R.id.news_image_0);
      if (newsImage0 == null) {
        missingId = "newsImage0";
        break missingId;
      }

      ImageView newsImage1 = (ImageView) rootView.findViewById(R.id.news_image_1);
      if (newsImage1 == null) {
        missingId = "newsImage1";
        break missingId;
      }

      ImageView newsImage2 = (ImageView) rootView.findViewById(R.id.news_image_2);
      if (newsImage2 == null) {
        missingId = "newsImage2";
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

      return new NewsLabelListAdMultiImageItemBinding((ConstraintLayout) rootView,
          binding_commonAdBar, newsImage0, newsImage1, newsImage2, newsTitle, viewLine);
    }
    // Only a break reaches this line, so missingId always holds the field name of the first
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
