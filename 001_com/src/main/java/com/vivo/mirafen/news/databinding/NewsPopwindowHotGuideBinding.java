/*
 * Binds a layout with a ConstraintLayout root and one nested ConstraintLayout, and exposes the
 * nested one as a field. inflate creates the hierarchy and then delegates to bind, which looks up
 * that child and throws if it is absent.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsPopwindowHotGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout messageRootLayout;

  private NewsPopwindowHotGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout messageRootLayout) {
    this.rootView = rootView;
    this.messageRootLayout = messageRootLayout;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPopwindowHotGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPopwindowHotGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the new root, while the parent still
    // shapes its layout params. Attaching happens only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.news_popwindow_hot_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPopwindowHotGuideBinding bind(@NonNull View rootView) {
    String id;
    missingId: {
      // findViewById also matches the root itself, so this lookup searches the root and all its
      // descendants for the ID.
      ConstraintLayout messageRootLayout = rootView.findViewById(R.id.message_root_layout);
      if (messageRootLayout == null) {
        id = "messageRootLayout";
        break missingId;
      }

      return new NewsPopwindowHotGuideBinding((ConstraintLayout) rootView, messageRootLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
