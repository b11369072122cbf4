/*
 * Binds news_ads_item_group_icon_child_layout: a LinearLayout root, a title, three rounded icons
 * with the row that holds them, and a nested footer binding. Both inflate overloads inflate the
 * layout detached, optionally add it to a parent, and pass it to bind. bind resolves six children
 * in turn and stops at the first one that is absent, throwing a NullPointerException with its
 * resource name. The footer child is not stored as a raw view. It is wrapped by
 * NewsAdsItemSubFooterBinding.bind, so its own views are reached through llBottomView.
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
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsAdsItemGroupIconChildLayoutBinding implements ViewBinding {
  /**
   * Refers to the same view as adParentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adParentView;

  @NonNull
  public final SmartTextView adsTitle;

  @NonNull
  public final CustomRoundAndBorderImageView firstIcon;

  /**
   * Holds a binding built from the view found under ll_bottom_view, not that view itself.
   */
  @NonNull
  public final NewsAdsItemSubFooterBinding llBottomView;

  @NonNull
  public final LinearLayout newsAdsThreePictureRegion;

  @NonNull
  public final CustomRoundAndBorderImageView secondIcon;

  @NonNull
  public final CustomRoundAndBorderImageView threeIcon;

  private NewsAdsItemGroupIconChildLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adParentView, @NonNull SmartTextView adsTitle,
      @NonNull CustomRoundAndBorderImageView firstIcon,
      @NonNull NewsAdsItemSubFooterBinding llBottomView,
      @NonNull LinearLayout newsAdsThreePictureRegion,
      @NonNull CustomRoundAndBorderImageView secondIcon,
      @NonNull CustomRoundAndBorderImageView threeIcon) {
    this.rootView = rootView;
    this.adParentView = adParentView;
    this.adsTitle = adsTitle;
    this.firstIcon = firstIcon;
    this.llBottomView = llBottomView;
    this.newsAdsThreePictureRegion = newsAdsThreePictureRegion;
    this.secondIcon = secondIcon;
    this.threeIcon = threeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsAdsItemGroupIconChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemGroupIconChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to the next step, so this method
    // returns the layout's own root even when attachToParent is true.
    View root = inflater.inflate(R.layout.news_ads_item_group_icon_child_layout, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsAdsItemGroupIconChildLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id is then reported below.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root that is not a LinearLayout fails with
      // ClassCastException first.
      LinearLayout adParentView = (LinearLayout) rootView;

      id = R.id.ads_title;
      SmartTextView adsTitle = ViewBindings.findChildViewById(rootView, id);
      if (adsTitle == null) {
        break missingId;
      }

      id = R.id.first_icon;
      CustomRoundAndBorderImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.ll_bottom_view;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View llBottomView = ViewBindings.findChildViewById(rootView, id);
      if (llBottomView == null) {
        break missingId;
      }
      // The footer is wrapped here, before the remaining lookups. Any failure from
      // NewsAdsItemSubFooterBinding.bind therefore surfaces ahead of a missing
      // news_ads_three_picture_region, second_icon or three_icon.
      NewsAdsItemSubFooterBinding binding_llBottomView = NewsAdsItemSubFooterBinding.bind(llBottomView);

      id = R.id.news_ads_three_picture_region;
      LinearLayout newsAdsThreePictureRegion = ViewBindings.findChildViewById(rootView, id);
      if (newsAdsThreePictureRegion == null) {
        break missingId;
      }

      id = R.id.second_icon;
      CustomRoundAndBorderImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.three_icon;
      CustomRoundAndBorderImageView threeIcon = ViewBindings.findChildViewById(rootView, id);
      if (threeIcon == null) {
        break missingId;
      }

      return new NewsAdsItemGroupIconChildLayoutBinding((LinearLayout) rootView, adParentView,
          adsTitle, firstIcon, binding_llBottomView, newsAdsThreePictureRegion, secondIcon,
          threeIcon);
    }
    // Example: with first_icon absent, adsTitle is found and id equals R.id.first_icon at the
    // break. The exception then names that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
