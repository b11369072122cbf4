/*
 * Binds an ad list item built on a ConstraintLayout, made of a title, an image, a video icon, info
 * text, a divider view and an included footer. The footer is found as a plain view by id
 * common_ad_bar and wrapped in its own NewsAdsItemSubFooterBinding, so its inner views are reached
 * through commonAdBar. bind checks the views in field order and throws a NullPointerException
 * naming the first one it cannot find.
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

public final class NewsLabelListAdBigImageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NewsAdsItemSubFooterBinding commonAdBar;

  @NonNull
  public final ImageView newsImage;

  @NonNull
  public final SmartTextView newsTitle;

  @NonNull
  public final ImageView newsVideoIcon;

  @NonNull
  public final SmartTextView newsVideoInfo;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewLine;

  private NewsLabelListAdBigImageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull NewsAdsItemSubFooterBinding commonAdBar, @NonNull ImageView newsImage,
      @NonNull SmartTextView newsTitle, @NonNull ImageView newsVideoIcon,
      @NonNull SmartTextView newsVideoInfo, @NonNull View viewLine) {
    this.rootView = rootView;
    this.commonAdBar = commonAdBar;
    this.newsImage = newsImage;
    this.newsTitle = newsTitle;
    this.newsVideoIcon = newsVideoIcon;
    this.newsVideoInfo = newsVideoInfo;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsLabelListAdBigImageItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsLabelListAdBigImageItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent while attaching stays manual; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.news_label_list_ad_big_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsLabelListAdBigImageItemBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      View commonAdBar = rootView.findViewById(R.id.common_ad_bar);
      if (commonAdBar == null) {
        missingId = "commonAdBar";
        break missingId;
      }

      // The footer is bound before the remaining lookups, so any exception from
      // NewsAdsItemSubFooterBinding.bind surfaces before newsImage and the later views are
      // checked.
      NewsAdsItemSubFooterBinding binding_commonAdBar = NewsAdsItemSubFooterBinding.bind(commonAdBar);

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

      ImageView newsVideoIcon = (ImageView) rootView.findViewById(R.id.news_video_icon);
      if (newsVideoIcon == null) {
        missingId = "newsVideoIcon";
        break missingId;
      }

      SmartTextView newsVideoInfo = (SmartTextView) rootView.findViewById(R.id.news_video_info);
      if (newsVideoInfo == null) {
        missingId = "newsVideoInfo";
        break missingId;
      }

      // viewLine is checked last, so when both it and newsTitle are missing the message names
      // newsTitle, the earlier one.
      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        missingId = "viewLine";
        break missingId;
      }

      return new NewsLabelListAdBigImageItemBinding((ConstraintLayout) rootView, binding_commonAdBar,
          newsImage, newsTitle, newsVideoIcon, newsVideoInfo, viewLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
