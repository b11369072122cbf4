/*
 * Wraps the everyone-search layout so callers get its root and its text view through typed fields
 * instead of repeated lookups. Both inflate overloads end in bind, which casts the root, finds the
 * one required child and builds the holder. bind can also be called directly on a view inflated
 * somewhere else.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsVideoFeedEveryoneSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEveryoneSearch;

  @NonNull
  public final TextView tvEveryoneSearch;

  private NewsVideoFeedEveryoneSearchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEveryoneSearch, @NonNull TextView tvEveryoneSearch) {
    this.rootView = rootView;
    this.layoutEveryoneSearch = layoutEveryoneSearch;
    this.tvEveryoneSearch = tvEveryoneSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsVideoFeedEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsVideoFeedEveryoneSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps root as the inflated layout, because with
    // attachToRoot true the inflater would return the parent instead. When attachToParent is true,
    // parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.news_video_feed_everyone_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsVideoFeedEveryoneSearchLayoutBinding bind(@NonNull View rootView) {
    // The root view itself is the search layout.
    LinearLayout layoutEveryoneSearch = (LinearLayout) rootView;

    int id = R.id.tv_everyone_search;
    TextView tvEveryoneSearch = ViewBindings.findChildViewById(rootView, id);
    if (tvEveryoneSearch == null) {
      // getResourceName returns the full resource name, ending in "id/tv_everyone_search", which
      // becomes the end of the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new NewsVideoFeedEveryoneSearchLayoutBinding((LinearLayout) rootView,
        layoutEveryoneSearch, tvEveryoneSearch);
  }
}
