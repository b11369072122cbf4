/*
 * Gives typed, non-null access to the seventeen looked-up views of the
 * news_ads_item_video_vertical_child_layout layout, plus its LinearLayout root. inflate builds the
 * tree from that resource and passes the root to bind, and bind can also be applied to a tree
 * inflated elsewhere. bind checks each child by id in a fixed order and reaches the private
 * constructor only when every one is present. Otherwise it throws a NullPointerException naming
 * the first missing id. The root also serves as adParentView, and the footer is held as a nested
 * binding rather than a raw view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.widget.NewsVerticalAdTitleView;
import com.vivo.mirafen.news.advertisement.widget.NewsVerticalAdVideoView;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsAdsItemVideoVerticalChildLayoutBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot with its type narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root here instead of looking up a child.
   */
  @NonNull
  public final LinearLayout adParentView;

  @NonNull
  public final SmartTextView adsTitle;

  /**
   * Nested binding built from the view under ll_bottom_view, so the footer's own children are
   * reached through it.
   */
  @NonNull
  public final NewsAdsItemSubFooterBinding llBottomView;

  /**
   * Bound as a plain FrameLayout here, while the other child-layout binding binds the same id name
   * to NewsListEndingCardView; each layout decides which class sits under the id.
   */
  @NonNull
  public final FrameLayout newsItemAdPlayComplete;

  @NonNull
  public final LinearLayout newsItemAdReplay;

  @NonNull
  public final RelativeLayout newsItemVideoContainer;

  @NonNull
  public final CustomRoundAndBorderImageView newsItemVideoCoverImage;

  /**
   * The three mask fields are typed as plain View, so only View methods such as visibility or
   * alpha are available on them without a cast.
   */
  @NonNull
  public final View newsItemVideoCoverMask;

  @NonNull
  public final View newsItemVideoCoverMaskBlack;

  @NonNull
  public final CustomRoundAndBorderImageView newsItemVideoDefaultImage;

  @NonNull
  public final RelativeLayout newsItemVideoDefaultLayout;

  @NonNull
  public final SmartTextView newsItemVideoInfo;

  @NonNull
  public final VProgressBar newsItemVideoLoadProgressbar;

  @NonNull
  public final View newsItemVideoMaskBlack;

  @NonNull
  public final FrameLayout newsItemVideoPlayCover;

  @NonNull
  public final ImageView newsItemVideoPlayImage;

  @NonNull
  public final NewsVerticalAdTitleView newsItemVideoRightTitle;

  /**
   * Must be the app's NewsVerticalAdVideoView, unlike the JalveZaVideoView bound under the same id
   * name in the other child layout; code written against one binding cannot use this field
   * interchangeably.
   */
  @NonNull
  public final NewsVerticalAdVideoView videoViewLayout;

  private NewsAdsItemVideoVerticalChildLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adParentView, @NonNull SmartTextView adsTitle,
      @NonNull NewsAdsItemSubFooterBinding llBottomView,
      @NonNull FrameLayout newsItemAdPlayComplete, @NonNull LinearLayout newsItemAdReplay,
      @NonNull RelativeLayout newsItemVideoContainer,
      @NonNull CustomRoundAndBorderImageView newsItemVideoCoverImage,
      @NonNull View newsItemVideoCoverMask, @NonNull View newsItemVideoCoverMaskBlack,
      @NonNull CustomRoundAndBorderImageView newsItemVideoDefaultImage,
      @NonNull RelativeLayout newsItemVideoDefaultLayout, @NonNull SmartTextView newsItemVideoInfo,
      @NonNull VProgressBar newsItemVideoLoadProgressbar, @NonNull View newsItemVideoMaskBlack,
      @NonNull FrameLayout newsItemVideoPlayCover, @NonNull ImageView newsItemVideoPlayImage,
      @NonNull NewsVerticalAdTitleView newsItemVideoRightTitle,
      @NonNull NewsVerticalAdVideoView videoViewLayout) {
    this.rootView = rootView;
    this.adParentView = adParentView;
    this.adsTitle = adsTitle;
    this.llBottomView = llBottomView;
    this.newsItemAdPlayComplete = newsItemAdPlayComplete;
    this.newsItemAdReplay = newsItemAdReplay;
    this.newsItemVideoContainer = newsItemVideoContainer;
    this.newsItemVideoCoverImage = newsItemVideoCoverImage;
    this.newsItemVideoCoverMask = newsItemVideoCoverMask;
    this.newsItemVideoCoverMaskBlack = newsItemVideoCoverMaskBlack;
    this.newsItemVideoDefaultImage = newsItemVideoDefaultImage;
    this.newsItemVideoDefaultLayout = newsItemVideoDefaultLayout;
    this.newsItemVideoInfo = newsItemVideoInfo;
    this.newsItemVideoLoadProgressbar = newsItemVideoLoadProgressbar;
    this.newsItemVideoMaskBlack = newsItemVideoMaskBlack;
    this.newsItemVideoPlayCover = newsItemVideoPlayCover;
    this.newsItemVideoPlayImage = newsItemVideoPlayImage;
    this.newsItemVideoRightTitle = newsItemVideoRightTitle;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsAdsItemVideoVerticalChildLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container and the root is left
    // unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemVideoVerticalChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it
    // without adding the view; the add happens next, only if requested, so the root is added at
    // most once.
    View root = inflater.inflate(R.layout.news_ads_item_video_vertical_child_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsAdsItemVideoVerticalChildLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so a break leaves id equal to the first id that
    // returned null. For example, if the first four lookups succeed but news_item_video_container
    // is missing, the message names news_item_video_container and the remaining twelve lookups are
    // skipped.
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
      // Runs only once the footer view is known to be non-null; the nested bind then does its own
      // lookups inside that view.
      NewsAdsItemSubFooterBinding binding_llBottomView = NewsAdsItemSubFooterBinding.bind(llBottomView);

      // From here the lookups go in the same order as the constructor parameters; reordering them
      // changes which id is reported when several views are missing, but not the result when all
      // are present.
      id = R.id.news_item_ad_play_complete;
      FrameLayout newsItemAdPlayComplete = ViewBindings.findChildViewById(rootView, id);
      if (newsItemAdPlayComplete == null) {
        break missingId;
      }

      id = R.id.news_item_ad_replay;
      LinearLayout newsItemAdReplay = ViewBindings.findChildViewById(rootView, id);
      if (newsItemAdReplay == null) {
        break missingId;
      }

      id = R.id.news_item_video_container;
      RelativeLayout newsItemVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoContainer == null) {
        break missingId;
      }

      id = R.id.news_item_video_cover_image;
      CustomRoundAndBorderImageView newsItemVideoCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoCoverImage == null) {
        break missingId;
      }

      id = R.id.news_item_video_cover_mask;
      View newsItemVideoCoverMask = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoCoverMask == null) {
        break missingId;
      }

      id = R.id.news_item_video_cover_mask_black;
      View newsItemVideoCoverMaskBlack = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoCoverMaskBlack == null) {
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

      id = R.id.news_item_video_mask_black;
      View newsItemVideoMaskBlack = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoMaskBlack == null) {
        break missingId;
      }

      id = R.id.news_item_video_play_cover;
      FrameLayout newsItemVideoPlayCover = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoPlayCover == null) {
        break missingId;
      }

      id = R.id.news_item_video_play_image;
      ImageView newsItemVideoPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoPlayImage == null) {
        break missingId;
      }

      id = R.id.news_item_video_right_title;
      NewsVerticalAdTitleView newsItemVideoRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoRightTitle == null) {
        break missingId;
      }

      id = R.id.video_view_layout;
      NewsVerticalAdVideoView videoViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoViewLayout == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so each field of the result is
      // non-null, as the annotations promise.
      return new NewsAdsItemVideoVerticalChildLayoutBinding((LinearLayout) rootView, adParentView,
          adsTitle, binding_llBottomView, newsItemAdPlayComplete, newsItemAdReplay,
          newsItemVideoContainer, newsItemVideoCoverImage, newsItemVideoCoverMask,
          newsItemVideoCoverMaskBlack, newsItemVideoDefaultImage, newsItemVideoDefaultLayout,
          newsItemVideoInfo, newsItemVideoLoadProgressbar, newsItemVideoMaskBlack,
          newsItemVideoPlayCover, newsItemVideoPlayImage, newsItemVideoRightTitle, videoViewLayout);
    }
    // getResourceName converts the numeric id into its package:type/entry name, which gives the
    // exception message a readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
