/*
 * Binds the media volume slider layout. inflate builds the tree, and bind locates the single
 * vertical seek bar under the root. The binding keeps both views, so callers reach the bar without
 * searching.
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

public final class NewsPlayerMediaVolumeSeekLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VpSeekBarVerticalView seekBarVolume;

  private NewsPlayerMediaVolumeSeekLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull VpSeekBarVerticalView seekBarVolume) {
    this.rootView = rootView;
    this.seekBarVolume = seekBarVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPlayerMediaVolumeSeekLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The parentless form gives the root no parent-derived layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPlayerMediaVolumeSeekLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below, so the inflated root,
    // not the parent, reaches bind.
    View root = inflater.inflate(R.layout.news_player_media_volume_seek_layout, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPlayerMediaVolumeSeekLayoutBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // With a single lookup, any missing-view error from this method names seekBarVolume.
      id = R.id.seekBarVolume;
      VpSeekBarVerticalView seekBarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekBarVolume == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new NewsPlayerMediaVolumeSeekLayoutBinding((ConstraintLayout) rootView, seekBarVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
