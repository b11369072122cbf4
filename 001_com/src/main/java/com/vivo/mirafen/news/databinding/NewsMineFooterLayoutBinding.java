/*
 * Wraps a footer layout: the inflate overloads inflate it and pass the root to bind. bind finds
 * the loading progress view and the no-more text by id and keeps them, with the LinearLayout root,
 * in final fields. Any missing view makes bind throw rather than return a partial holder.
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
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;

public final class NewsMineFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressLayout pbLoading;

  @NonNull
  public final TextView tvNoMore;

  private NewsMineFooterLayoutBinding(@NonNull LinearLayout rootView,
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
  public static NewsMineFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMineFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent only provides layout params;
    // addView then attaches the view, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.news_mine_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMineFooterLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, pb_loading then tv_no_more, and the first null jumps past the
      // return to the throw.
      id = R.id.pb_loading;
      ProgressLayout pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_no_more;
      TextView tvNoMore = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMore == null) {
        break missingId;
      }

      return new NewsMineFooterLayoutBinding((LinearLayout) rootView, pbLoading, tvNoMore);
    }
    // Example: pb_loading is found but tv_no_more is absent, so id is left at R.id.tv_no_more and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
