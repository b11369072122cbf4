/*
 * Binds the news_mine_fragment_layout layout, a FrameLayout root holding an empty-state image and
 * container, a Lottie loading animation, a network error view and a RecyclerView. The inflate
 * overloads converge on bind, which resolves all five children in declaration order. It either
 * returns a fully populated binding or throws a NullPointerException naming the first missing
 * view. Callers then read the final fields instead of repeating findViewById.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.R;

public final class NewsMineFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LottieAnimationView lottieLoading;

  /**
   * Typed only as View, so callers must cast if they need the concrete class of the error layout.
   */
  @NonNull
  public final View networkErrorLayoutView;

  @NonNull
  public final LinearLayout newsMineEmpty;

  @NonNull
  public final RecyclerView newsMineRecyclerView;

  private NewsMineFragmentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView emptyImage, @NonNull LottieAnimationView lottieLoading,
      @NonNull View networkErrorLayoutView, @NonNull LinearLayout newsMineEmpty,
      @NonNull RecyclerView newsMineRecyclerView) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.lottieLoading = lottieLoading;
    this.networkErrorLayoutView = networkErrorLayoutView;
    this.newsMineEmpty = newsMineEmpty;
    this.newsMineRecyclerView = newsMineRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMineFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMineFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to produce layout parameters. Attachment, when requested, is done by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.news_mine_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMineFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    // Lookups run in the order emptyImage, lottieLoading, networkErrorLayoutView, newsMineEmpty,
    // newsMineRecyclerView and stop at the first null. For example, with lottie_loading absent the
    // exception names "lottieLoading" and the last three IDs are never searched.
    missingId: {
      missingId = "emptyImage";
      ImageView emptyImage = rootView.findViewById(R.id.empty_image);
      if (emptyImage == null) {
        break missingId;
      }

      missingId = "lottieLoading";
      LottieAnimationView lottieLoading = rootView.findViewById(R.id.lottie_loading);
      if (lottieLoading == null) {
        break missingId;
      }

      missingId = "networkErrorLayoutView";
      View networkErrorLayoutView = rootView.findViewById(R.id.network_error_layout_view);
      if (networkErrorLayoutView == null) {
        break missingId;
      }

      missingId = "newsMineEmpty";
      LinearLayout newsMineEmpty = rootView.findViewById(R.id.news_mine_empty);
      if (newsMineEmpty == null) {
        break missingId;
      }

      missingId = "newsMineRecyclerView";
      RecyclerView newsMineRecyclerView = rootView.findViewById(R.id.news_mine_recycler_view);
      if (newsMineRecyclerView == null) {
        break missingId;
      }

      // The cast requires rootView to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new NewsMineFragmentLayoutBinding((FrameLayout) rootView, emptyImage, lottieLoading,
          networkErrorLayoutView, newsMineEmpty, newsMineRecyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
