/*
 * Binds a layout whose FrameLayout root holds one required ImageView. inflate builds the tree and
 * passes the root to bind, which finds square_icon beneath it and returns a binding whose
 * squareIcon field is never null.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsToolbarMineFollowRightIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView squareIcon;

  private NewsToolbarMineFollowRightIconBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView squareIcon) {
    this.rootView = rootView;
    this.squareIcon = squareIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsToolbarMineFollowRightIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsToolbarMineFollowRightIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than parent. Attaching afterwards
    // with attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.news_toolbar_mine_follow_right_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsToolbarMineFollowRightIconBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Reaching the code after this block means square_icon was not found, and its resource name
    // goes into the exception message.
    missingId: {
      id = R.id.square_icon;
      ImageView squareIcon = ViewBindings.findChildViewById(rootView, id);
      if (squareIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, as when bind gets a view
      // inflated from a different layout.
      return new NewsToolbarMineFollowRightIconBinding((FrameLayout) rootView, squareIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
