/*
 * Inflates the news_banner layout and binds its RatioRelativeLayout root plus eleven named
 * children, among them a BannerViewPager, two AnimImageViews and several TextView and LinearLayout
 * children. inflate always ends in bind, and bind either returns a fully populated binding or
 * throws, so no partial binding is ever returned.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.basemodules.publicwidgets.AnimImageView;
import com.vivo.mirafen.ui.widget.banner.BannerViewPager;
import com.vivo.mirafen.ui.widget.ratio.RatioRelativeLayout;

/**
 * Each instance points into exactly one view tree, the one passed to bind; a second inflation
 * needs its own binding.
 */
public final class NewsBannerBinding implements ViewBinding {
  private final RatioRelativeLayout rootView;

  public final RatioRelativeLayout bannerContainer;

  public final ImageView bannerDefaultImage;

  public final AnimImageView bannerIvToLeft;

  public final AnimImageView bannerIvToRight;

  public final TextView bannerTitle;

  public final BannerViewPager bannerViewPager;

  public final LinearLayout circleIndicator;

  public final LinearLayout indicatorInside;

  public final TextView numIndicator;

  public final TextView numIndicatorInside;

  public final LinearLayout titleView;

  /**
   * Private, so bind is the only caller and the only place where presence and class of each view
   * are checked.
   */
  private NewsBannerBinding(RatioRelativeLayout rootView, RatioRelativeLayout bannerContainer,
      ImageView bannerDefaultImage, AnimImageView bannerIvToLeft, AnimImageView bannerIvToRight,
      TextView bannerTitle, BannerViewPager bannerViewPager, LinearLayout circleIndicator,
      LinearLayout indicatorInside, TextView numIndicator, TextView numIndicatorInside,
      LinearLayout titleView) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bannerDefaultImage = bannerDefaultImage;
    this.bannerIvToLeft = bannerIvToLeft;
    this.bannerIvToRight = bannerIvToRight;
    this.bannerTitle = bannerTitle;
    this.bannerViewPager = bannerViewPager;
    this.circleIndicator = circleIndicator;
    this.indicatorInside = indicatorInside;
    this.numIndicator = numIndicator;
    this.numIndicatorInside = numIndicatorInside;
    this.titleView = titleView;
  }

  /**
   * Returns the root typed as RatioRelativeLayout, so callers need no cast.
   */
  @Override
  public RatioRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is created detached and without parent
   * layout params.
   */
  public static NewsBannerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, and it receives the root as its last child
   * through addView.
   */
  public static NewsBannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root rather than the parent, which bind needs
    // as its search start and cast target.
    View root = inflater.inflate(R.layout.news_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that is itself a RatioRelativeLayout and whose subtree has all eleven ids, so
   * it also serves for layouts inflated by other code.
   */
  public static NewsBannerBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    // The eleven lookups run in declaration order. Each stores its name in missingId before
    // searching, so a break leaves the name of the view that was just found absent.
    missingId: {
      id = R.id.bannerContainer;
      missingId = "bannerContainer";
      RatioRelativeLayout bannerContainer = rootView.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bannerDefaultImage;
      missingId = "bannerDefaultImage";
      ImageView bannerDefaultImage = rootView.findViewById(id);
      if (bannerDefaultImage == null) {
        break missingId;
      }

      id = R.id.banner_iv_to_left;
      missingId = "bannerIvToLeft";
      // AnimImageView lookups cast to that class, so a plain ImageView with this id would throw
      // ClassCastException here.
      AnimImageView bannerIvToLeft = rootView.findViewById(id);
      if (bannerIvToLeft == null) {
        break missingId;
      }

      id = R.id.banner_iv_to_right;
      missingId = "bannerIvToRight";
      AnimImageView bannerIvToRight = rootView.findViewById(id);
      if (bannerIvToRight == null) {
        break missingId;
      }

      id = R.id.bannerTitle;
      missingId = "bannerTitle";
      TextView bannerTitle = rootView.findViewById(id);
      if (bannerTitle == null) {
        break missingId;
      }

      id = R.id.bannerViewPager;
      missingId = "bannerViewPager";
      BannerViewPager bannerViewPager = rootView.findViewById(id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.circleIndicator;
      missingId = "circleIndicator";
      LinearLayout circleIndicator = rootView.findViewById(id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = R.id.indicatorInside;
      missingId = "indicatorInside";
      LinearLayout indicatorInside = rootView.findViewById(id);
      if (indicatorInside == null) {
        break missingId;
      }

      id = R.id.numIndicator;
      missingId = "numIndicator";
      TextView numIndicator = rootView.findViewById(id);
      if (numIndicator == null) {
        break missingId;
      }

      id = R.id.numIndicatorInside;
      missingId = "numIndicatorInside";
      TextView numIndicatorInside = rootView.findViewById(id);
      if (numIndicatorInside == null) {
        break missingId;
      }

      id = R.id.titleView;
      missingId = "titleView";
      LinearLayout titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast comes last.
      return new NewsBannerBinding((RatioRelativeLayout) rootView, bannerContainer,
          bannerDefaultImage, bannerIvToLeft, bannerIvToRight, bannerTitle, bannerViewPager,
          circleIndicator, indicatorInside, numIndicator, numIndicatorInside, titleView);
    }
    // For example, with titleView the only absent child, the first ten lookups pass and this
    // throws "Missing required view with ID: titleView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
