/*
 * Binds a layout whose root is a ConstraintLayout holding a plain View, a TextView and a
 * FontSizeView, and exposes each as a public final field. The static inflate methods create the
 * hierarchy from the layout resource and delegate to bind. bind resolves the three children in a
 * fixed order and constructs the binding only when all are found. getRoot returns the same root
 * that was passed to bind.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.FontSizeView;

public final class NewsNewsNewsDetailPopChooseFontSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divideLine;

  @NonNull
  public final TextView newsNewsDetailAcBottomTvCancel;

  @NonNull
  public final FontSizeView newsNewsDetailPopFontSizeView;

  private NewsNewsNewsDetailPopChooseFontSizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divideLine, @NonNull TextView newsNewsDetailAcBottomTvCancel,
      @NonNull FontSizeView newsNewsDetailPopFontSizeView) {
    this.rootView = rootView;
    this.divideLine = divideLine;
    this.newsNewsDetailAcBottomTvCancel = newsNewsDetailAcBottomTvCancel;
    this.newsNewsDetailPopFontSizeView = newsNewsDetailPopFontSizeView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsNewsNewsDetailPopChooseFontSizeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsNewsNewsDetailPopChooseFontSizeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. Inflating without attaching returns the layout root
    // instead of the parent, so bind below receives the ConstraintLayout it casts.
    View root = inflater.inflate(R.layout.news_news_news_detail_pop_choose_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsNewsNewsDetailPopChooseFontSizeBinding bind(@NonNull View rootView) {
    String id;
    // The first missing child wins. If divideLine is absent, the remaining lookups are skipped and
    // the exception names divideLine, even when the other two are missing as well.
    missingId: {
      View divideLine = rootView.findViewById(R.id.divide_line);
      if (divideLine == null) {
        id = "divideLine";
        break missingId;
      }

      TextView newsNewsDetailAcBottomTvCancel = rootView.findViewById(R.id.news_news_detail_ac_bottom_tv_cancel);
      if (newsNewsDetailAcBottomTvCancel == null) {
        id = "newsNewsDetailAcBottomTvCancel";
        break missingId;
      }

      FontSizeView newsNewsDetailPopFontSizeView = rootView.findViewById(R.id.news_news_detail_pop_font_size_view);
      if (newsNewsDetailPopFontSizeView == null) {
        id = "newsNewsDetailPopFontSizeView";
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new NewsNewsNewsDetailPopChooseFontSizeBinding((ConstraintLayout) rootView, divideLine,
          newsNewsDetailAcBottomTvCancel, newsNewsDetailPopFontSizeView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
