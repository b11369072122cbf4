/*
 * Wraps a layout whose root is a CustomNewsWebView and exposes that view both as the root and as
 * webviewPrivacy. inflate creates the layout. bind only rejects null and casts, with no child
 * lookups.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.CustomNewsWebView;

public final class JalveZaElementPrivacyBinding implements ViewBinding {
  @NonNull
  private final CustomNewsWebView rootView;

  @NonNull
  public final CustomNewsWebView webviewPrivacy;

  private JalveZaElementPrivacyBinding(@NonNull CustomNewsWebView rootView,
      @NonNull CustomNewsWebView webviewPrivacy) {
    this.rootView = rootView;
    this.webviewPrivacy = webviewPrivacy;
  }

  @Override
  @NonNull
  public CustomNewsWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static JalveZaElementPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JalveZaElementPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here instead of by the inflater, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.news_ad_element_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalveZaElementPrivacyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // webviewPrivacy is the root itself, so both accessors return one view. Any root that is not a
    // CustomNewsWebView throws ClassCastException.
    CustomNewsWebView webviewPrivacy = (CustomNewsWebView) rootView;

    return new JalveZaElementPrivacyBinding((CustomNewsWebView) rootView, webviewPrivacy);
  }
}
