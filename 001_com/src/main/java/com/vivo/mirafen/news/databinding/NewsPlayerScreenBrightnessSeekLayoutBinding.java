/*
 * Binds the screen brightness slider layout. inflate builds the tree and passes the root to bind,
 * which locates the one vertical seek bar beneath it. Both views are kept in final fields for
 * direct access.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.video.vp.seekbar.VpSeekBarVerticalView;

public final class NewsPlayerScreenBrightnessSeekLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VpSeekBarVerticalView seekBarBrightness;

  private NewsPlayerScreenBrightnessSeekLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull VpSeekBarVerticalView seekBarBrightness) {
    this.rootView = rootView;
    this.seekBarBrightness = seekBarBrightness;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPlayerScreenBrightnessSeekLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The parentless form gives the root no parent-derived layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPlayerScreenBrightnessSeekLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params come from it. Attaching is left to the step
    // below, so the inflated root is what gets bound.
    View root = inflater.inflate(R.layout.news_player_screen_brightness_seek_layout, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPlayerScreenBrightnessSeekLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // This is the only lookup, so a missing-view error here always names seekBarBrightness.
      id = R.id.seekBarBrightness;
      VpSeekBarVerticalView seekBarBrightness = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBrightness == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new NewsPlayerScreenBrightnessSeekLayoutBinding((ConstraintLayout) rootView,
          seekBarBrightness);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
