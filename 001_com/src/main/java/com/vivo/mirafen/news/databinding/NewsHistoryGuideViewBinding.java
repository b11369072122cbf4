/*
 * Binds the news history guide layout to a typed holder. Both inflate overloads hand the inflated
 * root to bind, which looks up the single required TextView; if that view is absent, bind throws a
 * NullPointerException naming the field instead of returning a binding.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsHistoryGuideViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView newsRefreshGuide;

  private NewsHistoryGuideViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView newsRefreshGuide) {
    this.rootView = rootView;
    this.newsRefreshGuide = newsRefreshGuide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsHistoryGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsHistoryGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated layout itself and only
    // borrows parent for layout params; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.news_history_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsHistoryGuideViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    int id;
    String missingId;
    missingId: {
      id = R.id.news_refresh_guide;
      TextView newsRefreshGuide = rootView.findViewById(id);
      if (newsRefreshGuide == null) {
        missingId = "newsRefreshGuide";
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other root type
      // throws ClassCastException even though the child was found.
      return new NewsHistoryGuideViewBinding((RelativeLayout) rootView, newsRefreshGuide);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
