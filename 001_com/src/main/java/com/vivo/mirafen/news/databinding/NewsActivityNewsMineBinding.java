/*
 * Binds the news_activity_news_mine layout to typed fields, so callers reach its six child views
 * without their own lookups. inflate creates the tree from that layout and passes its root to
 * bind. bind searches six ids in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. Otherwise it builds the binding with the root cast to
 * RelativeLayout.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.vivo.mirafen.R;
import com.vivo.hiboard.mine.NewsMineViewPager;
import com.vivo.widget.toolbar.LinearMenuView;

public final class NewsActivityNewsMineBinding implements ViewBinding {
  /**
   * Holds the same object handed to bind, typed as RelativeLayout so getRoot returns it without a
   * cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearMenuView lmvDelView;

  @NonNull
  public final RelativeLayout newsMineLayout;

  @NonNull
  public final View newsMineTitleLayout;

  @NonNull
  public final TabLayout newsMineTopTabLayout;

  @NonNull
  public final NewsMineViewPager newsMineViewPager;

  @NonNull
  public final View viewLine;

  private NewsActivityNewsMineBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearMenuView lmvDelView, @NonNull RelativeLayout newsMineLayout,
      @NonNull View newsMineTitleLayout, @NonNull TabLayout newsMineTopTabLayout,
      @NonNull NewsMineViewPager newsMineViewPager, @NonNull View viewLine) {
    this.rootView = rootView;
    this.lmvDelView = lmvDelView;
    this.newsMineLayout = newsMineLayout;
    this.newsMineTitleLayout = newsMineTitleLayout;
    this.newsMineTopTabLayout = newsMineTopTabLayout;
    this.newsMineViewPager = newsMineViewPager;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsActivityNewsMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a tree that is not attached anywhere; the caller adds getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsActivityNewsMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent only supplies layout
    // parameters, and addView below attaches the root when asked. Passing true with a null parent
    // throws a NullPointerException there.
    View root = inflater.inflate(R.layout.news_activity_news_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsActivityNewsMineBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // The labeled block lets every failed lookup jump to the single throw below. missingId is set
    // before each findViewById, so it names the view whose lookup failed. With lmv_del_view
    // present but news_mine_layout absent, the message ends in newsMineLayout and the four later
    // lookups never run.
    missingId: {
      id = R.id.lmv_del_view;
      missingId = "lmvDelView";
      LinearMenuView lmvDelView = rootView.findViewById(id);
      if (lmvDelView == null) {
        break missingId;
      }

      id = R.id.news_mine_layout;
      missingId = "newsMineLayout";
      RelativeLayout newsMineLayout = rootView.findViewById(id);
      if (newsMineLayout == null) {
        break missingId;
      }

      id = R.id.news_mine_title_layout;
      missingId = "newsMineTitleLayout";
      View newsMineTitleLayout = rootView.findViewById(id);
      if (newsMineTitleLayout == null) {
        break missingId;
      }

      id = R.id.news_mine_top_tab_layout;
      missingId = "newsMineTopTabLayout";
      TabLayout newsMineTopTabLayout = rootView.findViewById(id);
      if (newsMineTopTabLayout == null) {
        break missingId;
      }

      id = R.id.news_mine_view_pager;
      missingId = "newsMineViewPager";
      NewsMineViewPager newsMineViewPager = rootView.findViewById(id);
      if (newsMineViewPager == null) {
        break missingId;
      }

      id = R.id.view_line;
      missingId = "viewLine";
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Arguments follow the constructor order. rootView must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new NewsActivityNewsMineBinding((RelativeLayout) rootView, lmvDelView, newsMineLayout,
          newsMineTitleLayout, newsMineTopTabLayout, newsMineViewPager, viewLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
