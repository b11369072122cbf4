/*
 * Gives typed access to the views of the news_ads_item_sub_footer resource. The inflate overloads
 * inflate that layout and pass its root to bind. bind looks up eight required children by id,
 * treats the root itself as llAdCommonFooter, and passes everything to the private constructor. If
 * any child is missing, bind throws with that child's resource name. A root that is not a
 * LinearLayout fails only after all lookups succeed.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.widget.JalveZaButton;
import com.vivo.mirafen.news.advertisement.widget.JalveZaLinearLayoutButton;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsAdsItemSubFooterBinding implements ViewBinding {
  /**
   * The same object as llAdCommonFooter, since bind passes the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final SmartTextView adsItemFooterInfo;

  @NonNull
  public final View adsStateSeparator;

  @NonNull
  public final SmartTextView adsTagName;

  /**
   * Taken from the root view by a cast, not by an id lookup, so it is the view getRoot returns.
   */
  @NonNull
  public final LinearLayout llAdCommonFooter;

  /**
   * Private, so every instance comes from bind with all arguments already checked for null. The
   * argument order must match bind's call.
   */
  private NewsAdsItemSubFooterBinding(@NonNull LinearLayout rootView,
      @NonNull JalveZaButton adsAppState, @NonNull JalveZaLinearLayoutButton adsAppStateContent,
      @NonNull SmartTextView adsAppStatePrefix, @NonNull SmartTextView adsAppTitle,
      @NonNull ImageView adsFeedback, @NonNull SmartTextView adsItemFooterInfo,
      @NonNull View adsStateSeparator, @NonNull SmartTextView adsTagName,
      @NonNull LinearLayout llAdCommonFooter) {
    this.rootView = rootView;
    this.adsAppState = adsAppState;
    this.adsAppStateContent = adsAppStateContent;
    this.adsAppStatePrefix = adsAppStatePrefix;
    this.adsAppTitle = adsAppTitle;
    this.adsFeedback = adsFeedback;
    this.adsItemFooterInfo = adsItemFooterInfo;
    this.adsStateSeparator = adsStateSeparator;
    this.adsTagName = adsTagName;
    this.llAdCommonFooter = llAdCommonFooter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes are ignored, and the caller must add the
   * returned view to a container.
   */
  @NonNull
  public static NewsAdsItemSubFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemSubFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's layout params without attaching it. Attaching happens below
    // only on request, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.news_ads_item_sub_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eight children in a fixed order from ads_app_state to ads_tag_name, each searched
   * inside rootView's children.
   */
  @NonNull
  public static NewsAdsItemSubFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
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

      // This cast runs only after all eight lookups pass. A missing child is therefore reported
      // before a wrong root type would raise ClassCastException.
      LinearLayout llAdCommonFooter = (LinearLayout) rootView;

      return new NewsAdsItemSubFooterBinding((LinearLayout) rootView, adsAppState,
          adsAppStateContent, adsAppStatePrefix, adsAppTitle, adsFeedback, adsItemFooterInfo,
          adsStateSeparator, adsTagName, llAdCommonFooter);
    }
    // id holds the first failed lookup. For example, if ads_feedback and ads_tag_name are both
    // missing, the message names ads_feedback, in package:id/ads_feedback form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
