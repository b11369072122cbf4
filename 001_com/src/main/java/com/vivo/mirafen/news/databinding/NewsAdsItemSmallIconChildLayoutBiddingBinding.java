/*
 * Binds news_ads_item_small_icon_child_layout_bidding: a LinearLayout root holding an icon, title
 * and tag texts, a footer row with info text, a feedback image, a JalveZaButton and a
 * RelativeLayout region. The two inflate overloads create the layout detached, attach it when
 * asked, and hand it to bind. bind is also the entry point for an already inflated root. It walks
 * nine ids in alphabetical order and throws a NullPointerException with the resource name of the
 * first id not found beneath the root, so a returned binding never holds a null view.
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

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.widget.JalveZaButton;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsAdsItemSmallIconChildLayoutBiddingBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as adParentView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adParentView;

  @NonNull
  public final JalveZaButton adsAppState;

  @NonNull
  public final SmartTextView adsAppTitle;

  @NonNull
  public final ImageView adsFeedback;

  /**
   * adsFooterView and adsItemFooterInfo are each found by searching the whole subtree under the
   * root, so bind does not depend on how they nest in the XML.
   */
  @NonNull
  public final LinearLayout adsFooterView;

  @NonNull
  public final SmartTextView adsItemFooterInfo;

  @NonNull
  public final SmartTextView adsTagName;

  @NonNull
  public final SmartTextView adsTitle;

  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final CustomRoundAndBorderImageView smallIcon;

  private NewsAdsItemSmallIconChildLayoutBiddingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adParentView, @NonNull JalveZaButton adsAppState,
      @NonNull SmartTextView adsAppTitle, @NonNull ImageView adsFeedback,
      @NonNull LinearLayout adsFooterView, @NonNull SmartTextView adsItemFooterInfo,
      @NonNull SmartTextView adsTagName, @NonNull SmartTextView adsTitle,
      @NonNull RelativeLayout llContent, @NonNull CustomRoundAndBorderImageView smallIcon) {
    this.rootView = rootView;
    this.adParentView = adParentView;
    this.adsAppState = adsAppState;
    this.adsAppTitle = adsAppTitle;
    this.adsFeedback = adsFeedback;
    this.adsFooterView = adsFooterView;
    this.adsItemFooterInfo = adsItemFooterInfo;
    this.adsTagName = adsTagName;
    this.adsTitle = adsTitle;
    this.llContent = llContent;
    this.smallIcon = smallIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsAdsItemSmallIconChildLayoutBiddingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemSmallIconChildLayoutBiddingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by hand below, so bind always
    // receives this layout's root and never the parent.
    View root = inflater.inflate(R.layout.news_ads_item_small_icon_child_layout_bidding, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsAdsItemSmallIconChildLayoutBiddingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id is then reported below.
    int id;
    missingId: {
      // The root itself becomes adParentView, and a non-LinearLayout root fails this cast before
      // any lookup.
      LinearLayout adParentView = (LinearLayout) rootView;

      id = R.id.ads_app_state;
      // findChildViewById is generic, so its result is cast on assignment. A view of another class
      // under ads_app_state raises ClassCastException here, not the NullPointerException below.
      JalveZaButton adsAppState = ViewBindings.findChildViewById(rootView, id);
      if (adsAppState == null) {
        break missingId;
      }

      id = R.id.ads_app_title;
      SmartTextView adsAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (adsAppTitle == null) {
        break missingId;
      }

      id = R.id.ads_feedback;
      ImageView adsFeedback = ViewBindings.findChildViewById(rootView, id);
      if (adsFeedback == null) {
        break missingId;
      }

      id = R.id.ads_footer_view;
      LinearLayout adsFooterView = ViewBindings.findChildViewById(rootView, id);
      if (adsFooterView == null) {
        break missingId;
      }

      id = R.id.ads_item_footer_info;
      SmartTextView adsItemFooterInfo = ViewBindings.findChildViewById(rootView, id);
      if (adsItemFooterInfo == null) {
        break missingId;
      }

      id = R.id.ads_tag_name;
      SmartTextView adsTagName = ViewBindings.findChildViewById(rootView, id);
      if (adsTagName == null) {
        break missingId;
      }

      id = R.id.ads_title;
      SmartTextView adsTitle = ViewBindings.findChildViewById(rootView, id);
      if (adsTitle == null) {
        break missingId;
      }

      id = R.id.ll_content;
      RelativeLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.small_icon;
      CustomRoundAndBorderImageView smallIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallIcon == null) {
        break missingId;
      }

      return new NewsAdsItemSmallIconChildLayoutBiddingBinding((LinearLayout) rootView,
          adParentView, adsAppState, adsAppTitle, adsFeedback, adsFooterView, adsItemFooterInfo,
          adsTagName, adsTitle, llContent, smallIcon);
    }
    // Example: if every id resolves except small_icon, id equals R.id.small_icon at the break, and
    // the message carries that id's package:id/small_icon resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
