/*
 * Binds a LinearLayout root holding a LottieAnimationView, an ImageView and an included
 * sub-layout, wrapping the last in its own NewsNetworkErrorLayoutCardBinding rather than keeping
 * it as a raw view. inflate creates the hierarchy and passes it to bind. bind finds the three
 * children in order, then builds the nested binding from the included view before constructing
 * this one.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.R;

public final class NewsPrepareCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView1;

  @NonNull
  public final ImageView imagePrepare;

  /**
   * Holds a binding object for the included view rather than the view itself.
   */
  @NonNull
  public final NewsNetworkErrorLayoutCardBinding networkErrorLayoutCard;

  private NewsPrepareCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView1, @NonNull ImageView imagePrepare,
      @NonNull NewsNetworkErrorLayoutCardBinding networkErrorLayoutCard) {
    this.rootView = rootView;
    this.animationView1 = animationView1;
    this.imagePrepare = imagePrepare;
    this.networkErrorLayoutCard = networkErrorLayoutCard;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPrepareCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPrepareCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so the returned view is the LinearLayout
    // root that bind casts.
    View root = inflater.inflate(R.layout.news_prepare_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPrepareCardLayoutBinding bind(@NonNull View rootView) {
    String id;
    missingId: {
      LottieAnimationView animationView1 = rootView.findViewById(R.id.animation_view1);
      if (animationView1 == null) {
        id = "animationView1";
        break missingId;
      }

      ImageView imagePrepare = rootView.findViewById(R.id.image_prepare);
      if (imagePrepare == null) {
        id = "imagePrepare";
        break missingId;
      }

      // Fetched as a plain View and null-checked here. It is then handed to
      // NewsNetworkErrorLayoutCardBinding.bind, so that call never receives null.
      View networkErrorLayoutCard = rootView.findViewById(R.id.network_error_layout_card);
      if (networkErrorLayoutCard == null) {
        id = "networkErrorLayoutCard";
        break missingId;
      }
      NewsNetworkErrorLayoutCardBinding binding_networkErrorLayoutCard = NewsNetworkErrorLayoutCardBinding.bind(networkErrorLayoutCard);

      // The root is cast to LinearLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new NewsPrepareCardLayoutBinding((LinearLayout) rootView, animationView1, imagePrepare,
          binding_networkErrorLayoutCard);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
