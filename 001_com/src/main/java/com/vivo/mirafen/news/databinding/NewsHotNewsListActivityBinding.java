/*
 * Holds typed references to the views of the news_hot_news_list_activity layout, rooted in a
 * FrameLayout. inflate creates the hierarchy and passes it to bind. bind finds five required
 * children by id, takes the root itself as a sixth field, and builds the binding or throws, naming
 * the first absent id. getRoot and newsLlHotListNews return the same root object.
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

public final class NewsHotNewsListActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout hotNewsRefreshLayout;

  @NonNull
  public final RecyclerView newsHotNewsRecyclerview;

  /**
   * Same object as rootView; bind fills it with the root itself rather than with a lookup.
   */
  @NonNull
  public final FrameLayout newsLlHotListNews;

  @NonNull
  public final ProgressBar newsRefreshProgressbar;

  @NonNull
  public final SmartTextView newsRefreshTipTv;

  @NonNull
  public final RefreshLinearLayout weiboHotSearchContentLinearLayout;

  private NewsHotNewsListActivityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout hotNewsRefreshLayout, @NonNull RecyclerView newsHotNewsRecyclerview,
      @NonNull FrameLayout newsLlHotListNews, @NonNull ProgressBar newsRefreshProgressbar,
      @NonNull SmartTextView newsRefreshTipTv,
      @NonNull RefreshLinearLayout weiboHotSearchContentLinearLayout) {
    this.rootView = rootView;
    this.hotNewsRefreshLayout = hotNewsRefreshLayout;
    this.newsHotNewsRecyclerview = newsHotNewsRecyclerview;
    this.newsLlHotListNews = newsLlHotListNews;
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
   * Inflates with no parent and leaves the root unattached for the caller to add.
   */
  @NonNull
  public static NewsHotNewsListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsHotNewsListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root; parent, if given, only supplies layout
    // params until addView attaches it. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.news_hot_news_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsHotNewsListActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each break lands on the throw below, with id still set to the lookup that returned null.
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

      // There is no lookup and no null check here, because findChildViewById never inspects
      // rootView itself. The root is cast and reused, and this step cannot lead to the throw.
      FrameLayout newsLlHotListNews = (FrameLayout) rootView;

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

      // All five lookups passed; rootView is cast again for the root field, so the same view ends
      // up in two fields.
      return new NewsHotNewsListActivityBinding((FrameLayout) rootView, hotNewsRefreshLayout,
          newsHotNewsRecyclerview, newsLlHotListNews, newsRefreshProgressbar, newsRefreshTipTv,
          weiboHotSearchContentLinearLayout);
    }
    // If the progress bar lookup fails, id is still R.id.news_refresh_progressbar and the message
    // ends with :id/news_refresh_progressbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
