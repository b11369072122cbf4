/*
 * Binds a layout with a RelativeLayout root holding an ImageView and a TextView. inflate builds
 * the tree and hands the root to bind, which looks both views up beneath the root, in the order
 * iv_search_del then tv_search_history, before constructing the binding. Only bind calls the
 * private constructor, so both public fields are non-null on any instance.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsSearchFlowDeleteContentViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSearchDel;

  @NonNull
  public final TextView tvSearchHistory;

  private NewsSearchFlowDeleteContentViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSearchDel, @NonNull TextView tvSearchHistory) {
    this.rootView = rootView;
    this.ivSearchDel = ivSearchDel;
    this.tvSearchHistory = tvSearchHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsSearchFlowDeleteContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsSearchFlowDeleteContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes the inflater return the layout root, not parent. Attaching is done
    // afterwards, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.news_search_flow_delete_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsSearchFlowDeleteContentViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If both views are missing, the break after the first lookup leaves id at iv_search_del, so
    // that is the name the exception reports.
    missingId: {
      id = R.id.iv_search_del;
      ImageView ivSearchDel = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchDel == null) {
        break missingId;
      }

      id = R.id.tv_search_history;
      TextView tvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new NewsSearchFlowDeleteContentViewBinding((RelativeLayout) rootView, ivSearchDel,
          tvSearchHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
