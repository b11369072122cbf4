/*
 * Holds typed references to the views of the news_weibo_hot_search_list_activity layout, whose
 * root is a LinearLayout. Callers get an instance from either inflate overload, which inflates the
 * layout and hands the root to bind, or by calling bind directly on an already inflated root. bind
 * looks up each child by id in a fixed order and stops at the first id it cannot find, so a
 * constructed binding never holds a null view. The network error area is wrapped in its own nested
 * binding rather than kept as a raw view.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.hiboard.R;
import com.vivo.mirafen.news.hiboardnews.RefreshLinearLayout;
import com.vivo.mirafen.news.weibohotsearch.WeioHotSearchRecyclerView;
import com.vivo.mirafen.news.databinding.NewsNetworkErrorLayoutFullscreenBinding;

/**
 * Every public field is final and set once in the private constructor, so the view references stay
 * fixed for the life of the binding.
 */
public final class NewsWeiboHotSearchListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built by passing the found container view to that binding's own bind, so its
   * children are reached through this object.
   */
  @NonNull
  public final NewsNetworkErrorLayoutFullscreenBinding networkErrorLayoutView;

  @NonNull
  public final LinearLayout newsRefreshLayout;

  @NonNull
  public final ProgressBar newsRefreshProgressbar;

  @NonNull
  public final TextView newsRefreshTipTv;

  @NonNull
  public final RefreshLinearLayout weiboHotSearchContentLinearLayout;

  @NonNull
  public final LottieAnimationView weiboHotSearchLoadingAnimation;

  @NonNull
  public final WeioHotSearchRecyclerView weiboHotSearchRecyclerview;

  private NewsWeiboHotSearchListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull NewsNetworkErrorLayoutFullscreenBinding networkErrorLayoutView,
      @NonNull LinearLayout newsRefreshLayout, @NonNull ProgressBar newsRefreshProgressbar,
      @NonNull TextView newsRefreshTipTv,
      @NonNull RefreshLinearLayout weiboHotSearchContentLinearLayout,
      @NonNull LottieAnimationView weiboHotSearchLoadingAnimation,
      @NonNull WeioHotSearchRecyclerView weiboHotSearchRecyclerview) {
    this.rootView = rootView;
    this.networkErrorLayoutView = networkErrorLayoutView;
    this.newsRefreshLayout = newsRefreshLayout;
    this.newsRefreshProgressbar = newsRefreshProgressbar;
    this.newsRefreshTipTv = newsRefreshTipTv;
    this.weiboHotSearchContentLinearLayout = weiboHotSearchContentLinearLayout;
    this.weiboHotSearchLoadingAnimation = weiboHotSearchLoadingAnimation;
    this.weiboHotSearchRecyclerview = weiboHotSearchRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsWeiboHotSearchListActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsWeiboHotSearchListActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attach, even when a parent is given, so parent only
    // supplies layout params here. Attaching is done by the explicit addView below, so a caller
    // passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.news_weibo_hot_search_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsWeiboHotSearchListActivityBinding bind(@NonNull View rootView) {
    String missingId;
    // The labelled block lets each failed lookup break out with missingId already naming the field
    // that failed. For example, if news_refresh_tip_tv is absent, the first three lookups succeed,
    // missingId is newsRefreshTipTv at the break, and the exception reports that name.
    missingId: {
      missingId = "networkErrorLayoutView";
      View networkErrorLayoutView = rootView.findViewById(R.id.network_error_layout_view);
      if (networkErrorLayoutView == null) {
        break missingId;
      }
      NewsNetworkErrorLayoutFullscreenBinding binding_networkErrorLayoutView = NewsNetworkErrorLayoutFullscreenBinding.bind(networkErrorLayoutView);

      missingId = "newsRefreshLayout";
      LinearLayout newsRefreshLayout = rootView.findViewById(R.id.news_refresh_layout);
      if (newsRefreshLayout == null) {
        break missingId;
      }

      missingId = "newsRefreshProgressbar";
      ProgressBar newsRefreshProgressbar = rootView.findViewById(R.id.news_refresh_progressbar);
      if (newsRefreshProgressbar == null) {
        break missingId;
      }

      missingId = "newsRefreshTipTv";
      TextView newsRefreshTipTv = rootView.findViewById(R.id.news_refresh_tip_tv);
      if (newsRefreshTipTv == null) {
        break missingId;
      }

      missingId = "weiboHotSearchContentLinearLayout";
      RefreshLinearLayout weiboHotSearchContentLinearLayout = rootView.findViewById(R.id.weibo_hot_search_content_linear_layout);
      if (weiboHotSearchContentLinearLayout == null) {
        break missingId;
      }

      missingId = "weiboHotSearchLoadingAnimation";
      LottieAnimationView weiboHotSearchLoadingAnimation = rootView.findViewById(R.id.weibo_hot_search_loading_animation);
      if (weiboHotSearchLoadingAnimation == null) {
        break missingId;
      }

      missingId = "weiboHotSearchRecyclerview";
      WeioHotSearchRecyclerView weiboHotSearchRecyclerview = rootView.findViewById(R.id.weibo_hot_search_recyclerview);
      if (weiboHotSearchRecyclerview == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other root throws
      // ClassCastException here after all lookups have passed.
      return new NewsWeiboHotSearchListActivityBinding((LinearLayout) rootView,
          binding_networkErrorLayoutView, newsRefreshLayout, newsRefreshProgressbar,
          newsRefreshTipTv, weiboHotSearchContentLinearLayout, weiboHotSearchLoadingAnimation,
          weiboHotSearchRecyclerview);
    }
    // Reached only through a break, so it runs exactly when a lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
