/*
 * Binds a LinearLayout-rooted layout that has the same title, image and footer children as
 * NewsAdsItemBigIconChildLayoutBinding, plus a video cover image, two overlay views and a
 * NewsVerticalAdTitleView. inflate creates the layout unattached and passes it to bind. bind casts
 * the root, resolves the title and image, and wraps the footer view in
 * NewsAdsItemSubFooterBinding. It then resolves the four remaining views in order. A missing view
 * stops the lookups and produces a NullPointerException naming its id.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.widget.NewsVerticalAdTitleView;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsAdsItemBigIconVerticalChildLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, taken from the cast in bind rather than from an id lookup.
   */
  @NonNull
  public final LinearLayout adParentView;

  @NonNull
  public final SmartTextView adsTitle;

  @NonNull
  public final CustomRoundAndBorderImageView bigIcon;

  @NonNull
  public final NewsAdsItemSubFooterBinding llBottomView;

  @NonNull
  public final CustomRoundAndBorderImageView newsItemVideoCoverImage;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup. The same holds
   * for newsItemVideoCoverMaskBlack below.
   */
  @NonNull
  public final View newsItemVideoCoverMask;

  @NonNull
  public final View newsItemVideoCoverMaskBlack;

  @NonNull
  public final NewsVerticalAdTitleView newsItemVideoRightTitle;

  private NewsAdsItemBigIconVerticalChildLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adParentView, @NonNull SmartTextView adsTitle,
      @NonNull CustomRoundAndBorderImageView bigIcon,
      @NonNull NewsAdsItemSubFooterBinding llBottomView,
      @NonNull CustomRoundAndBorderImageView newsItemVideoCoverImage,
      @NonNull View newsItemVideoCoverMask, @NonNull View newsItemVideoCoverMaskBlack,
      @NonNull NewsVerticalAdTitleView newsItemVideoRightTitle) {
    this.rootView = rootView;
    this.adParentView = adParentView;
    this.adsTitle = adsTitle;
    this.bigIcon = bigIcon;
    this.llBottomView = llBottomView;
    this.newsItemVideoCoverImage = newsItemVideoCoverImage;
    this.newsItemVideoCoverMask = newsItemVideoCoverMask;
    this.newsItemVideoCoverMaskBlack = newsItemVideoCoverMaskBlack;
    this.newsItemVideoRightTitle = newsItemVideoRightTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsAdsItemBigIconVerticalChildLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemBigIconVerticalChildLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent then calls addView, so
    // the parent must be non-null in that case.
    View root = inflater.inflate(R.layout.news_ads_item_big_icon_vertical_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsAdsItemBigIconVerticalChildLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Casting before the lookups means a root that is not a LinearLayout fails with
      // ClassCastException before any missing-id report.
      final LinearLayout rootView_ = (LinearLayout) rootView;
      id = R.id.ads_title;
      SmartTextView adsTitle = ViewBindings.findChildViewById(rootView, id);
      if (adsTitle == null) {
        break missingId;
      }

      id = R.id.big_icon;
      CustomRoundAndBorderImageView bigIcon = ViewBindings.findChildViewById(rootView, id);
      if (bigIcon == null) {
        break missingId;
      }

      id = R.id.ll_bottom_view;
      View llBottomView = ViewBindings.findChildViewById(rootView, id);
      if (llBottomView == null) {
        break missingId;
      }
      // The footer is wrapped before the four cover views are checked. The nested bind therefore
      // runs even when a later view, such as news_item_video_cover_mask, turns out to be missing.
      NewsAdsItemSubFooterBinding binding_llBottomView = NewsAdsItemSubFooterBinding.bind(llBottomView);

      // For example, if news_item_video_cover_mask_black is absent, the lookups through
      // news_item_video_cover_mask succeed, id is left at R.id.news_item_video_cover_mask_black,
      // and news_item_video_right_title is never checked.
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

      id = R.id.news_item_video_right_title;
      // The generic lookup is cast by this assignment. A view with this id that is not a
      // NewsVerticalAdTitleView throws ClassCastException rather than being reported as missing.
      NewsVerticalAdTitleView newsItemVideoRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsItemVideoRightTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor order. rootView_ fills adParentView, so that field and
      // getRoot() return the same LinearLayout.
      return new NewsAdsItemBigIconVerticalChildLayoutBinding((LinearLayout) rootView, rootView_,
          adsTitle, bigIcon, binding_llBottomView, newsItemVideoCoverImage, newsItemVideoCoverMask,
          newsItemVideoCoverMaskBlack, newsItemVideoRightTitle);
    }
    // getResourceName converts the id left by the break into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
