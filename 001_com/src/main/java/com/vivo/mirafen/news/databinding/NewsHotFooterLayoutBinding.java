/*
 * Holds typed references into the hot footer layout: a ProgressLayout and a TextView under a
 * LinearLayout root. Every inflation path ends in bind, which checks the two views in field order
 * and throws a NullPointerException naming the first missing one. A caller therefore gets either a
 * binding with both views set or an exception.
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
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;

public final class NewsHotFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressLayout pbLoading;

  @NonNull
  public final TextView tvNoMore;

  private NewsHotFooterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressLayout pbLoading, @NonNull TextView tvNoMore) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.tvNoMore = tvNoMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsHotFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsHotFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_hot_footer_layout, parent, false);
    // Attaching here rather than through the inflater keeps the returned root as the inflated
    // layout instead of the parent; parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsHotFooterLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    int id;
    String missingId;
    missingId: {
      id = R.id.pb_loading;
      ProgressLayout pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        missingId = "pbLoading";
        break missingId;
      }

      id = R.id.tv_no_more;
      TextView tvNoMore = rootView.findViewById(id);
      if (tvNoMore == null) {
        missingId = "tvNoMore";
        break missingId;
      }

      // The cast assumes the root is a LinearLayout, so binding a view of another type throws
      // ClassCastException here.
      return new NewsHotFooterLayoutBinding((LinearLayout) rootView, pbLoading, tvNoMore);
    }
    // Reached only through break; if both views are missing the message names only pbLoading, as
    // "Missing required view with ID: pbLoading", because the lookups stop at the first gap.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
