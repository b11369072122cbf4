/*
 * Binds a LinearLayout-rooted layout holding a title, a large image and a nested footer layout.
 * inflate creates the layout and passes it to bind. bind resolves the title and image, then hands
 * the footer view to NewsAdsItemSubFooterBinding.bind, so the footer's own children are reached
 * through llBottomView. adParentView and getRoot() refer to the same LinearLayout.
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

public final class NewsAdsItemBigIconChildLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; it is not looked up by id.
   */
  @NonNull
  public final LinearLayout adParentView;

  @NonNull
  public final SmartTextView adsTitle;

  @NonNull
  public final CustomRoundAndBorderImageView bigIcon;

  /**
   * A nested binding rather than a plain view, built from the child with id ll_bottom_view.
   */
  @NonNull
  public final NewsAdsItemSubFooterBinding llBottomView;

  private NewsAdsItemBigIconChildLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adParentView, @NonNull SmartTextView adsTitle,
      @NonNull CustomRoundAndBorderImageView bigIcon,
      @NonNull NewsAdsItemSubFooterBinding llBottomView) {
    this.rootView = rootView;
    this.adParentView = adParentView;
    this.adsTitle = adsTitle;
    this.bigIcon = bigIcon;
    this.llBottomView = llBottomView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsAdsItemBigIconChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemBigIconChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_ads_item_big_icon_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsAdsItemBigIconChildLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing-id check.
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
      // Fetched only as a plain View, because typed access to its contents comes from the nested
      // binding built next.
      View llBottomView = ViewBindings.findChildViewById(rootView, id);
      if (llBottomView == null) {
        break missingId;
      }
      // Runs only after the footer view was found. Whatever the nested bind checks is handled
      // there and not through this method's id variable.
      NewsAdsItemSubFooterBinding binding_llBottomView = NewsAdsItemSubFooterBinding.bind(llBottomView);

      // rootView_ is passed as adParentView, so that field and getRoot() share one LinearLayout.
      return new NewsAdsItemBigIconChildLayoutBinding((LinearLayout) rootView, rootView_, adsTitle,
          bigIcon, binding_llBottomView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
