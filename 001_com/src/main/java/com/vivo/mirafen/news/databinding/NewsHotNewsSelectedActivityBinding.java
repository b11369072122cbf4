/*
 * Holds typed references to the views of the news_hot_news_selected_activity layout, rooted in a
 * FrameLayout. Both inflate overloads hand the new hierarchy to bind. bind resolves five required
 * children by id, reuses the root as newsLlHotSelectedNews, and either constructs the binding or
 * throws, naming the first missing id. The private constructor only stores what bind found, so the
 * binding never refreshes if the hierarchy changes later.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.hiboardnews.RefreshLinearLayout;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsHotNewsSelectedActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout hotNewsRefreshLayout;

  @NonNull
  public final RecyclerView newsHotNewsRecyclerview;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout newsLlHotSelectedNews;

  @NonNull
  public final ProgressBar newsRefreshProgressbar;

  @NonNull
  public final SmartTextView newsRefreshTipTv;

  @NonNull
  public final RefreshLinearLayout weiboHotSearchContentLinearLayout;

  private NewsHotNewsSelectedActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout hotNewsRefreshLayout, @NonNull RecyclerView newsHotNewsRecyclerview,
      @NonNull FrameLayout newsLlHotSelectedNews, @NonNull ProgressBar newsRefreshProgressbar,
      @NonNull SmartTextView newsRefreshTipTv,
      @NonNull RefreshLinearLayout weiboHotSearchContentLinearLayout) {
    this.rootView = rootView;
    this.hotNewsRefreshLayout = hotNewsRefreshLayout;
    this.newsHotNewsRecyclerview = newsHotNewsRecyclerview;
    this.newsLlHotSelectedNews = newsLlHotSelectedNews;
    this.newsRefreshProgressbar = newsRefreshProgressbar;
    this.newsRefreshTipTv = newsRefreshTipTv;
    this.weiboHotSearchContentLinearLayout = weiboHotSearchContentLinearLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: null parent and no attachment, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static NewsHotNewsSelectedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsHotNewsSelectedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout's root; attachment happens by
    // addView, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.news_hot_news_selected_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsHotNewsSelectedActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Breaking out of this block bypasses the return; execution continues at the throw, with id
    // naming the absent child.
    missingId: {
      id = R.id.hot_news_refresh_layout;
      LinearLayout hotNewsRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotNewsRefreshLayout == null) {
        break missingId;
      }

      id = R.id.news_hot_news_recyclerview;
      RecyclerView newsHotNewsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (newsHotNewsRecyclerview == null) {
        break missingId;
      }

      // The root is cast instead of searched, because findChildViewById only examines descendants.
      // A root of another type throws ClassCastException here, before the remaining lookups.
      FrameLayout newsLlHotSelectedNews = (FrameLayout) rootView;

      id = R.id.news_refresh_progressbar;
      ProgressBar newsRefreshProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (newsRefreshProgressbar == null) {
        break missingId;
      }

      id = R.id.news_refresh_tip_tv;
      SmartTextView newsRefreshTipTv = ViewBindings.findChildViewById(rootView, id);
      if (newsRefreshTipTv == null) {
        break missingId;
      }

      id = R.id.weibo_hot_search_content_linear_layout;
      RefreshLinearLayout weiboHotSearchContentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (weiboHotSearchContentLinearLayout == null) {
        break missingId;
      }

      // All lookups succeeded; the root is supplied twice, as rootView and as
      // newsLlHotSelectedNews.
      return new NewsHotNewsSelectedActivityBinding((FrameLayout) rootView, hotNewsRefreshLayout,
          newsHotNewsRecyclerview, newsLlHotSelectedNews, newsRefreshProgressbar, newsRefreshTipTv,
          weiboHotSearchContentLinearLayout);
    }
    // For example, a missing tip text view leaves id at R.id.news_refresh_tip_tv, and the message
    // ends with :id/news_refresh_tip_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
