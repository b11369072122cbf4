/*
 * Holds typed references to the views of the news_hot_selected_banner layout, whose root is a
 * RatioRelativeLayout. inflate produces the hierarchy and hands it to bind. bind reuses the root
 * as bannerContainer and looks up four required children by id: two AnimImageView, a
 * NestedScrollLayout3 and a ViewPager2. A missing child ends bind with a NullPointerException
 * naming that id.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.mirafen.basemodules.publicwidgets.AnimImageView;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.ratio.RatioRelativeLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

public final class NewsHotSelectedBannerBinding implements ViewBinding {
  @NonNull
  private final RatioRelativeLayout rootView;

  /**
   * Same object as rootView; bind assigns the root here rather than looking it up.
   */
  @NonNull
  public final RatioRelativeLayout bannerContainer;

  @NonNull
  public final AnimImageView bannerIvToLeft;

  @NonNull
  public final AnimImageView bannerIvToRight;

  @NonNull
  public final NestedScrollLayout3 newsHotSelectedNsl3;

  @NonNull
  public final ViewPager2 newsVpBanner;

  private NewsHotSelectedBannerBinding(@NonNull RatioRelativeLayout rootView,
      @NonNull RatioRelativeLayout bannerContainer, @NonNull AnimImageView bannerIvToLeft,
      @NonNull AnimImageView bannerIvToRight, @NonNull NestedScrollLayout3 newsHotSelectedNsl3,
      @NonNull ViewPager2 newsVpBanner) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bannerIvToLeft = bannerIvToLeft;
    this.bannerIvToRight = bannerIvToRight;
    this.newsHotSelectedNsl3 = newsHotSelectedNsl3;
    this.newsVpBanner = newsVpBanner;
  }

  @Override
  @NonNull
  public RatioRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsHotSelectedBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true requires a non-null parent, since addView is called on it
   * directly.
   */
  @NonNull
  public static NewsHotSelectedBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the banner root itself, which bind then
    // receives.
    View root = inflater.inflate(R.layout.news_hot_selected_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsHotSelectedBannerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The cast happens before any lookup and needs no id check, so a root that is not a
      // RatioRelativeLayout throws ClassCastException before any child is examined.
      RatioRelativeLayout bannerContainer = (RatioRelativeLayout) rootView;

      id = R.id.banner_iv_to_left;
      AnimImageView bannerIvToLeft = ViewBindings.findChildViewById(rootView, id);
      if (bannerIvToLeft == null) {
        break missingId;
      }

      id = R.id.banner_iv_to_right;
      AnimImageView bannerIvToRight = ViewBindings.findChildViewById(rootView, id);
      if (bannerIvToRight == null) {
        break missingId;
      }

      id = R.id.news_hot_selected_nsl3;
      NestedScrollLayout3 newsHotSelectedNsl3 = ViewBindings.findChildViewById(rootView, id);
      if (newsHotSelectedNsl3 == null) {
        break missingId;
      }

      // Last lookup; if only the pager is missing, the message ends with :id/news_vp_banner.
      id = R.id.news_vp_banner;
      ViewPager2 newsVpBanner = ViewBindings.findChildViewById(rootView, id);
      if (newsVpBanner == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as bannerContainer.
      return new NewsHotSelectedBannerBinding((RatioRelativeLayout) rootView, bannerContainer,
          bannerIvToLeft, bannerIvToRight, newsHotSelectedNsl3, newsVpBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
