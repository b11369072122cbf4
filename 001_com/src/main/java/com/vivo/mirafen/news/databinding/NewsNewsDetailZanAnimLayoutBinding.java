/*
 * Wraps the inflated layout root, a ConstraintLayout, together with its single LottieAnimationView
 * child, so callers reach that view through a field instead of repeated lookups. Callers either
 * use inflate, which builds the hierarchy and hands it to bind, or call bind on a view that is
 * already inflated. bind checks that the required child exists and throws at once if it does not.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.R;

public final class NewsNewsDetailZanAnimLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView newsNewsDetailZanAnimContainer;

  private NewsNewsDetailZanAnimLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView newsNewsDetailZanAnimContainer) {
    this.rootView = rootView;
    this.newsNewsDetailZanAnimContainer = newsNewsDetailZanAnimContainer;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsNewsDetailZanAnimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsNewsDetailZanAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params while
    // still returning the layout's own root rather than the parent, which bind needs. parent must
    // be non-null whenever attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.news_news_detail_zan_anim_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsNewsDetailZanAnimLayoutBinding bind(@NonNull View rootView) {
    String id;
    missingId: {
      LottieAnimationView newsNewsDetailZanAnimContainer = rootView.findViewById(R.id.news_news_detail_zan_anim_container);
      if (newsNewsDetailZanAnimContainer == null) {
        id = "newsNewsDetailZanAnimContainer";
        break missingId;
      }

      return new NewsNewsDetailZanAnimLayoutBinding((ConstraintLayout) rootView,
          newsNewsDetailZanAnimContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
