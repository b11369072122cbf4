/*
 * Binds the personalized-recommendation guide, whose root is a PersonalizedRecommendLayout.
 * Inflation goes through bind, which finds the background frame, the close icon, and the open and
 * tips texts by id. It stores the root twice, once as the private root and once as
 * newsScrollGuideLayout. Lookups stop at the first missing view and throw with that id, so a
 * returned holder has all six references set.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.hotnews.PersonalizedRecommendLayout;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsPersonalizedRecommendGuideLayoutBinding implements ViewBinding {
  /**
   * Typed as the custom layout class, so getRoot returns it without a cast by the caller.
   */
  @NonNull
  private final PersonalizedRecommendLayout rootView;

  @NonNull
  public final ConstraintLayout frameBg;

  @NonNull
  public final ImageView ivPersonalizedClose;

  /**
   * This is the same object as rootView; bind sets both from one cast.
   */
  @NonNull
  public final PersonalizedRecommendLayout newsScrollGuideLayout;

  @NonNull
  public final SmartTextView tvPersonalizedOpen;

  @NonNull
  public final SmartTextView tvPersonalizedTips;

  private NewsPersonalizedRecommendGuideLayoutBinding(@NonNull PersonalizedRecommendLayout rootView,
      @NonNull ConstraintLayout frameBg, @NonNull ImageView ivPersonalizedClose,
      @NonNull PersonalizedRecommendLayout newsScrollGuideLayout,
      @NonNull SmartTextView tvPersonalizedOpen, @NonNull SmartTextView tvPersonalizedTips) {
    this.rootView = rootView;
    this.frameBg = frameBg;
    this.ivPersonalizedClose = ivPersonalizedClose;
    this.newsScrollGuideLayout = newsScrollGuideLayout;
    this.tvPersonalizedOpen = tvPersonalizedOpen;
    this.tvPersonalizedTips = tvPersonalizedTips;
  }

  @Override
  @NonNull
  public PersonalizedRecommendLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPersonalizedRecommendGuideLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPersonalizedRecommendGuideLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent only lends layout params, and addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.news_personalized_recommend_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPersonalizedRecommendGuideLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go frame_bg, iv_personalized_close, tv_personalized_open, tv_personalized_tips.
      // Each one assigns id before searching, so the throw below reports the one that failed.
      id = R.id.frame_bg;
      ConstraintLayout frameBg = ViewBindings.findChildViewById(rootView, id);
      if (frameBg == null) {
        break missingId;
      }

      id = R.id.iv_personalized_close;
      ImageView ivPersonalizedClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonalizedClose == null) {
        break missingId;
      }

      // No lookup is made for this one: it is the root cast to its class, which throws
      // ClassCastException if the layout's root has another type.
      PersonalizedRecommendLayout newsScrollGuideLayout = (PersonalizedRecommendLayout) rootView;

      id = R.id.tv_personalized_open;
      SmartTextView tvPersonalizedOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalizedOpen == null) {
        break missingId;
      }

      id = R.id.tv_personalized_tips;
      SmartTextView tvPersonalizedTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalizedTips == null) {
        break missingId;
      }

      return new NewsPersonalizedRecommendGuideLayoutBinding((PersonalizedRecommendLayout) rootView,
          frameBg, ivPersonalizedClose, newsScrollGuideLayout, tvPersonalizedOpen,
          tvPersonalizedTips);
    }
    // Example: frame_bg and the close icon are found but tv_personalized_open is missing, so id is
    // left at R.id.tv_personalized_open and the message ends in id/tv_personalized_open.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
