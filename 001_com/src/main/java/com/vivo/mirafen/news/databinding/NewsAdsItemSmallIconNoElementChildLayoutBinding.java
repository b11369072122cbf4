/*
 * Gives typed access to the views of the news_ads_item_small_icon_no_element_child_layout
 * resource. It has the same children as the other small-icon binding, plus
 * ad_bak_download_state_root. The inflate overloads inflate the layout and pass its root to bind.
 * bind checks each required child by id, then builds the binding through the private constructor.
 * The root must be a LinearLayout and all 14 children must exist; otherwise bind throws and no
 * binding is created. All fields are final and refer into the hierarchy returned by getRoot.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.widget.JalveZaButton;
import com.vivo.mirafen.news.advertisement.widget.JalveZaLinearLayoutButton;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsAdsItemSmallIconNoElementChildLayoutBinding implements ViewBinding {
  /**
   * The same object as adParentView: bind supplies the root view for both arguments.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The one view this binding has that the other small-icon binding lacks. bind looks it up before
   * any other child.
   */
  @NonNull
  public final LinearLayout adBakDownloadStateRoot;

  /**
   * Set by casting the root view, not by an id lookup, so it equals what getRoot returns.
   */
  @NonNull
  public final LinearLayout adParentView;

  @NonNull
  public final JalveZaButton adsAppState;

  @NonNull
  public final JalveZaLinearLayoutButton adsAppStateContent;

  @NonNull
  public final SmartTextView adsAppStatePrefix;

  @NonNull
  public final SmartTextView adsAppTitle;

  @NonNull
  public final ImageView adsFeedback;

  @NonNull
  public final LinearLayout adsFooterView;

  @NonNull
  public final SmartTextView adsItemFooterInfo;

  @NonNull
  public final View adsStateSeparator;

  @NonNull
  public final SmartTextView adsTagName;

  @NonNull
  public final SmartTextView adsTitle;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final CustomRoundAndBorderImageView smallIcon;

  /**
   * Only bind calls this, after confirming every argument is non-null. The parameter order must
   * match bind's call exactly, because several parameters share a type and a swap would still
   * compile.
   */
  private NewsAdsItemSmallIconNoElementChildLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adBakDownloadStateRoot, @NonNull LinearLayout adParentView,
      @NonNull JalveZaButton adsAppState, @NonNull JalveZaLinearLayoutButton adsAppStateContent,
      @NonNull SmartTextView adsAppStatePrefix, @NonNull SmartTextView adsAppTitle,
      @NonNull ImageView adsFeedback, @NonNull LinearLayout adsFooterView,
      @NonNull SmartTextView adsItemFooterInfo, @NonNull View adsStateSeparator,
      @NonNull SmartTextView adsTagName, @NonNull SmartTextView adsTitle,
      @NonNull Guideline guideLine, @NonNull ConstraintLayout llContent,
      @NonNull CustomRoundAndBorderImageView smallIcon) {
    this.rootView = rootView;
    this.adBakDownloadStateRoot = adBakDownloadStateRoot;
    this.adParentView = adParentView;
    this.adsAppState = adsAppState;
    this.adsAppStateContent = adsAppStateContent;
    this.adsAppStatePrefix = adsAppStatePrefix;
    this.adsAppTitle = adsAppTitle;
    this.adsFeedback = adsFeedback;
    this.adsFooterView = adsFooterView;
    this.adsItemFooterInfo = adsItemFooterInfo;
    this.adsStateSeparator = adsStateSeparator;
    this.adsTagName = adsTagName;
    this.adsTitle = adsTitle;
    this.guideLine = guideLine;
    this.llContent = llContent;
    this.smallIcon = smallIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout_ attributes, and the caller must attach
   * the returned root itself.
   */
  @NonNull
  public static NewsAdsItemSmallIconNoElementChildLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemSmallIconNoElementChildLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; adding is left to the step
    // below. That step dereferences parent, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.news_ads_item_small_icon_no_element_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any inflated layout that lacks a required id fails inside bind with the missing-view
    // exception.
    return bind(root);
  }

  /**
   * The lookup order decides which id the exception reports: ad_bak_download_state_root first,
   * then ads_app_state through small_icon. findChildViewById searches inside rootView's children
   * and does not match rootView itself.
   */
  @NonNull
  public static NewsAdsItemSmallIconNoElementChildLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.ad_bak_download_state_root;
      LinearLayout adBakDownloadStateRoot = ViewBindings.findChildViewById(rootView, id);
      if (adBakDownloadStateRoot == null) {
        break missingId;
      }

      // This cast comes after the first lookup. A non-LinearLayout root that also lacks
      // ad_bak_download_state_root therefore reports the missing view, not a ClassCastException.
      LinearLayout adParentView = (LinearLayout) rootView;
      id = R.id.ads_app_state;
      JalveZaButton adsAppState = ViewBindings.findChildViewById(rootView, id);
      if (adsAppState == null) {
        break missingId;
      }

      id = R.id.ads_app_state_content;
      JalveZaLinearLayoutButton adsAppStateContent = ViewBindings.findChildViewById(rootView, id);
      if (adsAppStateContent == null) {
        break missingId;
      }

      id = R.id.ads_app_state_prefix;
      SmartTextView adsAppStatePrefix = ViewBindings.findChildViewById(rootView, id);
      if (adsAppStatePrefix == null) {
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

      id = R.id.ads_state_separator;
      View adsStateSeparator = ViewBindings.findChildViewById(rootView, id);
      if (adsStateSeparator == null) {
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

      id = R.id.guide_line;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.ll_content;
      ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.small_icon;
      CustomRoundAndBorderImageView smallIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallIcon == null) {
        break missingId;
      }

      // Reached only when all 14 lookups succeed. The root view is passed twice, once as the root
      // and once as adParentView.
      return new NewsAdsItemSmallIconNoElementChildLayoutBinding((LinearLayout) rootView,
          adBakDownloadStateRoot, adParentView, adsAppState, adsAppStateContent, adsAppStatePrefix,
          adsAppTitle, adsFeedback, adsFooterView, adsItemFooterInfo, adsStateSeparator, adsTagName,
          adsTitle, guideLine, llContent, smallIcon);
    }
    // id holds the first lookup that failed. For example, if ad_bak_download_state_root is
    // missing, the message names it even when later children are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
