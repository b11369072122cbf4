/*
 * Binds the news_list_item layout to typed fields: a LinearLayout root, a content container and
 * two text views. Callers either use an inflate overload, which always ends in bind, or pass an
 * already inflated root straight to bind. bind resolves every child once and throws if any is
 * absent, so all fields are set whenever a binding exists.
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

import com.vivo.mirafen.R;

public final class NewsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hotListContent;

  @NonNull
  public final TextView tvNewsContent;

  @NonNull
  public final TextView tvNewsRank;

  private NewsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hotListContent, @NonNull TextView tvNewsContent,
      @NonNull TextView tvNewsRank) {
    this.rootView = rootView;
    this.hotListContent = hotListContent;
    this.tvNewsContent = tvNewsContent;
    this.tvNewsRank = tvNewsRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout parameters, and attaching by hand
    // keeps the returned view the layout root rather than the parent. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.news_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    // Lookups stop at the first null, so missingId names that view. For example, if
    // tv_news_content is absent, the message ends in "tvNewsContent" and tv_news_rank is never
    // searched.
    missingId: {
      missingId = "hotListContent";
      LinearLayout hotListContent = rootView.findViewById(R.id.hot_list_content);
      if (hotListContent == null) {
        break missingId;
      }

      missingId = "tvNewsContent";
      TextView tvNewsContent = rootView.findViewById(R.id.tv_news_content);
      if (tvNewsContent == null) {
        break missingId;
      }

      missingId = "tvNewsRank";
      TextView tvNewsRank = rootView.findViewById(R.id.tv_news_rank);
      if (tvNewsRank == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new NewsListItemBinding((LinearLayout) rootView, hotListContent, tvNewsContent,
          tvNewsRank);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
