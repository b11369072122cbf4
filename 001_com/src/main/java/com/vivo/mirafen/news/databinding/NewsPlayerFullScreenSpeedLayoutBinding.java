/*
 * Binds the full-screen playback speed layout. inflate builds the tree and hands its root to bind.
 * bind resolves the container and the five speed labels and stores them in final fields, so the
 * caller can use them without further id lookups. getRoot gives back the outer frame.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;

public final class NewsPlayerFullScreenSpeedLayoutBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, which returns it typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout speedSwitchContainer;

  @NonNull
  public final SmartTextView tvX075;

  @NonNull
  public final SmartTextView tvX10;

  @NonNull
  public final SmartTextView tvX125;

  @NonNull
  public final SmartTextView tvX15;

  @NonNull
  public final SmartTextView tvX20;

  private NewsPlayerFullScreenSpeedLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout speedSwitchContainer, @NonNull SmartTextView tvX075,
      @NonNull SmartTextView tvX10, @NonNull SmartTextView tvX125, @NonNull SmartTextView tvX15,
      @NonNull SmartTextView tvX20) {
    this.rootView = rootView;
    this.speedSwitchContainer = speedSwitchContainer;
    this.tvX075 = tvX075;
    this.tvX10 = tvX10;
    this.tvX125 = tvX125;
    this.tvX15 = tvX15;
    this.tvX20 = tvX20;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPlayerFullScreenSpeedLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPlayerFullScreenSpeedLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while keeping attach false yields parent-derived layout
    // params. The call still returns the inflated root itself, so bind receives the right view.
    View root = inflater.inflate(R.layout.news_player_full_screen_speed_layout, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException. The
    // one-argument inflate never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPlayerFullScreenSpeedLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    // The container is checked first, then the five labels in declaration order, and the search
    // stops at the first gap. A layout lacking both tv_x1_0 and tv_x2_0 therefore reports tv_x1_0.
    missingId: {
      id = R.id.speed_switch_container;
      LinearLayout speedSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (speedSwitchContainer == null) {
        break missingId;
      }

      id = R.id.tv_x0_75;
      SmartTextView tvX075 = ViewBindings.findChildViewById(rootView, id);
      if (tvX075 == null) {
        break missingId;
      }

      id = R.id.tv_x1_0;
      SmartTextView tvX10 = ViewBindings.findChildViewById(rootView, id);
      if (tvX10 == null) {
        break missingId;
      }

      id = R.id.tv_x1_25;
      SmartTextView tvX125 = ViewBindings.findChildViewById(rootView, id);
      if (tvX125 == null) {
        break missingId;
      }

      id = R.id.tv_x1_5;
      SmartTextView tvX15 = ViewBindings.findChildViewById(rootView, id);
      if (tvX15 == null) {
        break missingId;
      }

      id = R.id.tv_x2_0;
      SmartTextView tvX20 = ViewBindings.findChildViewById(rootView, id);
      if (tvX20 == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new NewsPlayerFullScreenSpeedLayoutBinding((FrameLayout) rootView,
          speedSwitchContainer, tvX075, tvX10, tvX125, tvX15, tvX20);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
