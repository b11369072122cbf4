/*
 * Binds the patch countdown layout, a LinearLayout that holds a close text and a skip text. bind
 * finds tv_close and then tv_skip under the root and builds the holder. A missing child raises a
 * NullPointerException that names it.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsViewPatchCountdownLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvSkip;

  private NewsViewPatchCountdownLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvClose, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.tvClose = tvClose;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsViewPatchCountdownLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsViewPatchCountdownLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the argument to bind as the layout root.
    // An attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.news_view_patch_countdown_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsViewPatchCountdownLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id at the first view that was not found.
    int id;
    missingId: {
      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // Reached only after tv_close was found, so a layout that lacks both views reports tv_close.
      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout,
      // and this happens only after both texts were found.
      return new NewsViewPatchCountdownLayoutBinding((LinearLayout) rootView, tvClose, tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If tv_skip is absent, id still holds it, so the message ends in "id/tv_skip".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
