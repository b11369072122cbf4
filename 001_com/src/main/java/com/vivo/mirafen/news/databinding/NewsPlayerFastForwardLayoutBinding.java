/*
 * Binds the player fast-forward layout, a ConstraintLayout root holding one VpSpeedView. Inflation
 * feeds bind, which finds that view by id and either returns a holder with final references to
 * both or throws with the id's name.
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
import com.vivo.video.vp.speed.VpSpeedView;

public final class NewsPlayerFastForwardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VpSpeedView speedView;

  private NewsPlayerFastForwardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull VpSpeedView speedView) {
    this.rootView = rootView;
    this.speedView = speedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPlayerFastForwardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPlayerFastForwardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation lets parent lend layout params; attachToParent true calls addView on
    // parent, so it must then be non-null.
    View root = inflater.inflate(R.layout.news_player_fast_forward_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPlayerFastForwardLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so a failure here always reports speedView.
      id = R.id.speedView;
      VpSpeedView speedView = ViewBindings.findChildViewById(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      return new NewsPlayerFastForwardLayoutBinding((ConstraintLayout) rootView, speedView);
    }
    // Example: a layout without speedView throws a NullPointerException with a message ending in
    // id/speedView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
