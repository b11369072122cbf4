/*
 * Binds the news_ads_item_float_big_icon_child_layout layout to typed references: its FrameLayout
 * root and four required child views. Callers either use an inflate overload, which always ends in
 * bind, or call bind on a root that is already inflated. bind looks up each child by id in a fixed
 * order. It throws a NullPointerException naming the first id it cannot find, so any binding it
 * returns holds every view. The fields are final and are set once in the private constructor,
 * which only bind calls.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.widget.endtag.EndTagTextView;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsAdsItemFloatBigIconChildLayoutBinding implements ViewBinding {
  /**
   * Same object as adParentView, because both come from the one root passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adParentView;

  @NonNull
  public final ImageView adsFeedback;

  @NonNull
  public final EndTagTextView adsTagTitle;

  @NonNull
  public final CustomRoundAndBorderImageView bigIcon;

  @NonNull
  public final SmartTextView noTitleOnlyTag;

  private NewsAdsItemFloatBigIconChildLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adParentView, @NonNull ImageView adsFeedback,
      @NonNull EndTagTextView adsTagTitle, @NonNull CustomRoundAndBorderImageView bigIcon,
      @NonNull SmartTextView noTitleOnlyTag) {
    this.rootView = rootView;
    this.adParentView = adParentView;
    this.adsFeedback = adsFeedback;
    this.adsTagTitle = adsTagTitle;
    this.bigIcon = bigIcon;
    this.noTitleOnlyTag = noTitleOnlyTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated without a parent, so it is neither attached nor given layout params
   * from a container.
   */
  @NonNull
  public static NewsAdsItemFloatBigIconChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemFloatBigIconChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, which would otherwise return the parent rather
    // than this layout's root. parent only supplies layout params here, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.news_ads_item_float_big_icon_child_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsAdsItemFloatBigIconChildLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its id is then reported below.
    int id;
    missingId: {
      // The root itself serves as adParentView, and the cast throws ClassCastException if the view
      // passed in is not a FrameLayout.
      FrameLayout adParentView = (FrameLayout) rootView;

      id = R.id.ads_feedback;
      // findChildViewById searches only the views beneath rootView and never matches the root
      // itself. A null result means this id is absent from the layout.
      ImageView adsFeedback = ViewBindings.findChildViewById(rootView, id);
      if (adsFeedback == null) {
        break missingId;
      }

      id = R.id.ads_tag_title;
      EndTagTextView adsTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (adsTagTitle == null) {
        break missingId;
      }

      id = R.id.big_icon;
      CustomRoundAndBorderImageView bigIcon = ViewBindings.findChildViewById(rootView, id);
      if (bigIcon == null) {
        break missingId;
      }

      id = R.id.no_title_only_tag;
      SmartTextView noTitleOnlyTag = ViewBindings.findChildViewById(rootView, id);
      if (noTitleOnlyTag == null) {
        break missingId;
      }

      return new NewsAdsItemFloatBigIconChildLayoutBinding((FrameLayout) rootView, adParentView,
          adsFeedback, adsTagTitle, bigIcon, noTitleOnlyTag);
    }
    // id still holds the lookup that failed. If big_icon is missing, ads_feedback and
    // ads_tag_title succeed, id equals R.id.big_icon at the break, and the message ends with its
    // resource name in package:id/big_icon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
