/*
 * Holds the ConstraintLayout root of a layout plus an ImageView and a TextView found inside it,
 * giving callers typed references that have been checked. inflate builds the hierarchy and passes
 * it to bind. bind can also be called directly on an existing view, and it looks up both children
 * before constructing the object.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsNewsDetailZanViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView newsNewsDetailIvZan;

  @NonNull
  public final TextView newsNewsDetailTvZanNum;

  private NewsNewsDetailZanViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView newsNewsDetailIvZan, @NonNull TextView newsNewsDetailTvZanNum) {
    this.rootView = rootView;
    this.newsNewsDetailIvZan = newsNewsDetailIvZan;
    this.newsNewsDetailTvZanNum = newsNewsDetailTvZanNum;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsNewsDetailZanViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsNewsDetailZanViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false yields the inflated root itself, with layout params
    // taken from the parent. The addView below then attaches it only on request.
    View root = inflater.inflate(R.layout.news_news_detail_zan_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsNewsDetailZanViewBinding bind(@NonNull View rootView) {
    String id;
    // Each failed lookup records the field's name and breaks out of this labeled block to the
    // throw below. Lookups run in order, so if only the TextView is missing, the message ends with
    // newsNewsDetailTvZanNum.
    missingId: {
      ImageView newsNewsDetailIvZan = rootView.findViewById(R.id.news_news_detail_iv_zan);
      if (newsNewsDetailIvZan == null) {
        id = "newsNewsDetailIvZan";
        break missingId;
      }

      TextView newsNewsDetailTvZanNum = rootView.findViewById(R.id.news_news_detail_tv_zan_num);
      if (newsNewsDetailTvZanNum == null) {
        id = "newsNewsDetailTvZanNum";
        break missingId;
      }

      return new NewsNewsDetailZanViewBinding((ConstraintLayout) rootView, newsNewsDetailIvZan,
          newsNewsDetailTvZanNum);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
