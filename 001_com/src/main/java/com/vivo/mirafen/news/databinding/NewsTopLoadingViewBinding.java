/*
 * Binds the top loading layout, whose root is itself a NewsTopLoadingView, to typed references.
 * inflate builds the tree and hands its root to bind. bind finds four required views beneath the
 * root: a background View, a FrameLayout, a progress bar and a TextView. The root appears twice in
 * the result, as getRoot's value and as the topLoadingView field.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.NewsTopLoadingView;

public final class NewsTopLoadingViewBinding implements ViewBinding {
  @NonNull
  private final NewsTopLoadingView rootView;

  @NonNull
  public final View bgView;

  @NonNull
  public final FrameLayout flLoadMore;

  @NonNull
  public final VProgressBar progressBar;

  @NonNull
  public final TextView refreshTips;

  @NonNull
  public final NewsTopLoadingView topLoadingView;

  private NewsTopLoadingViewBinding(@NonNull NewsTopLoadingView rootView, @NonNull View bgView,
      @NonNull FrameLayout flLoadMore, @NonNull VProgressBar progressBar,
      @NonNull TextView refreshTips, @NonNull NewsTopLoadingView topLoadingView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.flLoadMore = flLoadMore;
    this.progressBar = progressBar;
    this.refreshTips = refreshTips;
    this.topLoadingView = topLoadingView;
  }

  @Override
  @NonNull
  public NewsTopLoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsTopLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsTopLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root, not parent, which the cast in bind
    // depends on. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.news_top_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsTopLoadingViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves it on the first missing view in the order
    // bg_view, fl_load_more, progress_bar, refresh_tips.
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.fl_load_more;
      FrameLayout flLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (flLoadMore == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      VProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_tips;
      TextView refreshTips = ViewBindings.findChildViewById(rootView, id);
      if (refreshTips == null) {
        break missingId;
      }

      // findChildViewById searches only the views below rootView, so the root is taken here by a
      // cast, not a lookup. The cast throws ClassCastException if the root is not a
      // NewsTopLoadingView.
      NewsTopLoadingView topLoadingView = (NewsTopLoadingView) rootView;

      return new NewsTopLoadingViewBinding((NewsTopLoadingView) rootView, bgView, flLoadMore,
          progressBar, refreshTips, topLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
