/*
 * Gives typed, non-null access to the views of the news_ads_item_video_child_layout layout.
 * inflate builds the view tree from that resource and passes the root to bind. A caller that
 * already has an inflated tree can call bind directly. bind looks up each required child by id in
 * a fixed order and builds the immutable holder through the private constructor only if all ten
 * are present. Otherwise it throws a NullPointerException naming the first id it did not find. The
 * root must be a LinearLayout, and the same object also fills adParentView.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.widget.JalveZaVideoView;
import com.vivo.mirafen.news.advertisement.widget.NewsListEndingCardView;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsAdsItemVideoChildLayoutBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed only through getRoot, whose return type is
   * narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child, so
   * both fields refer to one view.
   */
  @NonNull
  public final LinearLayout adParentView;

  @NonNull
  public final SmartTextView adsTitle;

  /**
   * Holds a nested binding, not a raw view: bind wraps the view found under ll_bottom_view with
   * NewsAdsItemSubFooterBinding.bind, so the footer's children are reached through this field.
   */
  @NonNull
  public final NewsAdsItemSubFooterBinding llBottomView;

  @NonNull
  public final NewsListEndingCardView newsItemAdPlayComplete;

  @NonNull
  public final RelativeLayout newsItemVideoContainer;

  @NonNull
  public final CustomRoundAndBorderImageView newsItemVideoDefaultImage;

  @NonNull
  public final RelativeLayout newsItemVideoDefaultLayout;

  @NonNull
  public final SmartTextView newsItemVideoInfo;

  @NonNull
  public final VProgressBar newsItemVideoLoadProgressbar;

  @NonNull
  public final ImageView newsItemVideoPlayImage;

  @NonNull
  public final JalveZaVideoView videoViewLayout;

  private NewsAdsItemVideoChildLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adParentView, @NonNull SmartTextView adsTitle,
      @NonNull NewsAdsItemSubFooterBinding llBottomView,
      @NonNull NewsListEndingCardView newsItemAdPlayComplete,
      @NonNull RelativeLayout newsItemVideoContainer,
      @NonNull CustomRoundAndBorderImageView newsItemVideoDefaultImage,
      @NonNull RelativeLayout newsItemVideoDefaultLayout, @NonNull SmartTextView newsItemVideoInfo,
      @NonNull VProgressBar newsItemVideoLoadProgressbar, @NonNull ImageView newsItemVideoPlayImage,
      @NonNull JalveZaVideoView videoViewLayout) {
    this.rootView = rootView;
    this.adParentView = adParentView;
    this.adsTitle = adsTitle;
    this.llBottomView = llBottomView;
    this.newsItemAdPlayComplete = newsItemAdPlayComplete;
    this.newsItemVideoContainer = newsItemVideoContainer;
    this.newsItemVideoDefaultImage = newsItemVideoDefaultImage;
    this.newsItemVideoDefaultLayout = newsItemVideoDefaultLayout;
    this.newsItemVideoInfo = newsItemVideoInfo;
    this.newsItemVideoLoadProgressbar = newsItemVideoLoadProgressbar;
    this.newsItemVideoPlayImage = newsItemVideoPlayImage;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsAdsItemVideoChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached; the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemVideoChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view; the add happens below only when requested, so the root is added at
    // most once.
    View root = inflater.inflate(R.layout.news_ads_item_video_child_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsAdsItemVideoChildLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so the
    // throw below names the first missing view in lookup order. For example, if ads_title is found
    // but ll_bottom_view is not, the message names ll_bottom_view and the remaining eight views
    // are never looked up.
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing-view check.
      LinearLayout adParentView = (LinearLayout) rootView;
      id = R.id.ads_title;
      SmartTextView adsTitle = ViewBindings.findChildViewById(rootView, id);
      if (adsTitle == null) {
        break missingId;
      }

      id = R.id.ll_bottom_view;
      View llBottomView = ViewBindings.findChildViewById(rootView, id);
      if (llBottomView == null) {
        break missingId;
      }
      // Runs only after the null check above; the nested bind then does its own lookups inside the
      // footer view.
      NewsAdsItemSubFooterBinding binding_llBottomView = NewsAdsItemSubFooterBinding.bind(llBottomView);

      id = R.id.news_item_ad_play_complete;
      NewsListEndingCardView newsItemAdPlayComplete = ViewBindings.findChildViewById(rootView, id);
      if (newsItemAdPlayComplete == null) {
        break missingId;
      }

      id = R.id.news_item_video_container;
      RelativeLayout newsItemVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoContainer == null) {
        break missingId;
      }

      id = R.id.news_item_video_default_image;
      CustomRoundAndBorderImageView newsItemVideoDefaultImage = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoDefaultImage == null) {
        break missingId;
      }

      id = R.id.news_item_video_default_layout;
      RelativeLayout newsItemVideoDefaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoDefaultLayout == null) {
        break missingId;
      }

      id = R.id.news_item_video_info;
      SmartTextView newsItemVideoInfo = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoInfo == null) {
        break missingId;
      }

      id = R.id.news_item_video_load_progressbar;
      VProgressBar newsItemVideoLoadProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoLoadProgressbar == null) {
        break missingId;
      }

      id = R.id.news_item_video_play_image;
      ImageView newsItemVideoPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoPlayImage == null) {
        break missingId;
      }

      id = R.id.video_view_layout;
      JalveZaVideoView videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each field of the result is non-null, as the
      // annotations promise.
      return new NewsAdsItemVideoChildLayoutBinding((LinearLayout) rootView, adParentView, adsTitle,
          binding_llBottomView, newsItemAdPlayComplete, newsItemVideoContainer,
          newsItemVideoDefaultImage, newsItemVideoDefaultLayout, newsItemVideoInfo,
          newsItemVideoLoadProgressbar, newsItemVideoPlayImage, videoViewLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
