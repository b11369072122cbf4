/*
 * Wraps an inflated feed layout whose root is a LinearLayout and exposes its one required child,
 * found by id root_layout. inflate builds the view tree and passes it to bind, which throws a
 * NullPointerException naming the child if it is absent.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.hiboard.R;

public final class NewsAdsItemNativeExpressFeedLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  private NewsAdsItemNativeExpressFeedLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsAdsItemNativeExpressFeedLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsAdsItemNativeExpressFeedLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.news_ads_item_native_express_feed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsAdsItemNativeExpressFeedLayoutBinding bind(@NonNull View rootView) {
    LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.root_layout);
    if (rootLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("rootLayout"));
    }

    return new NewsAdsItemNativeExpressFeedLayoutBinding((LinearLayout) rootView, rootLayout);
  }
}
