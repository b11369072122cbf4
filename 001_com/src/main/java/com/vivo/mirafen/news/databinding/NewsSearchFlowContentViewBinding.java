/*
 * Binds a layout whose RelativeLayout root holds one required TextView. inflate builds the tree
 * and passes its root to bind, which finds tv_recommend_history beneath the root and builds the
 * binding through the private constructor, so tvRecommendHistory is never null on an instance.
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
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsSearchFlowContentViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvRecommendHistory;

  private NewsSearchFlowContentViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvRecommendHistory) {
    this.rootView = rootView;
    this.tvRecommendHistory = tvRecommendHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsSearchFlowContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsSearchFlowContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root rather than the parent. With
    // attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.news_search_flow_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsSearchFlowContentViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a failed lookup id still holds tv_recommend_history's id, which the code after the block
    // turns into a resource name for the exception message.
    missingId: {
      id = R.id.tv_recommend_history;
      TextView tvRecommendHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendHistory == null) {
        break missingId;
      }

      return new NewsSearchFlowContentViewBinding((RelativeLayout) rootView, tvRecommendHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
