/*
 * Binds the news_message_read_layout layout, a RelativeLayout root with one required text view,
 * tvRead. Both inflate overloads inflate without attaching through the inflater and then pass the
 * root to bind. bind is also the entry point for a view inflated elsewhere.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsMessageReadLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvRead;

  private NewsMessageReadLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvRead) {
    this.rootView = rootView;
    this.tvRead = tvRead;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMessageReadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMessageReadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. If attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.news_message_read_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMessageReadLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    // With a single lookup, reaching the throw always means tv_read was not found under rootView.
    missingId: {
      missingId = "tvRead";
      TextView tvRead = rootView.findViewById(R.id.tv_read);
      if (tvRead == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new NewsMessageReadLayoutBinding((RelativeLayout) rootView, tvRead);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
