/*
 * Wraps a layout whose entire content is one LoadingLottieView at the root, so the binding holds
 * just that view and exposes it through getRoot. inflate builds the view and passes it to bind,
 * which performs no child lookups.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.widget.LoadingLottieView;

public final class NewsPagerLottieLoadingBinding implements ViewBinding {
  @NonNull
  private final LoadingLottieView rootView;

  private NewsPagerLottieLoadingBinding(@NonNull LoadingLottieView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LoadingLottieView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPagerLottieLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPagerLottieLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_pager_lottie_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPagerLottieLoadingBinding bind(@NonNull View rootView) {
    // The only check here is for a null root, reported with the parameter name. The cast below
    // needs the view to be a LoadingLottieView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NewsPagerLottieLoadingBinding((LoadingLottieView) rootView);
  }
}
