/*
 * Binds a layout rooted at a RelativeLayout that contains another RelativeLayout and two
 * TextViews, and keeps typed references to each. An instance comes from inflate, which builds the
 * hierarchy and calls bind, or from calling bind directly. bind resolves the three children by ID
 * and refuses to build a partial binding.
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

public final class NewsNoNetLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cardHeadline;

  @NonNull
  public final TextView cardHeadlineTitle;

  @NonNull
  public final TextView netSetting;

  private NewsNoNetLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardHeadline, @NonNull TextView cardHeadlineTitle,
      @NonNull TextView netSetting) {
    this.rootView = rootView;
    this.cardHeadline = cardHeadline;
    this.cardHeadlineTitle = cardHeadlineTitle;
    this.netSetting = netSetting;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsNoNetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsNoNetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so inflate returns the inflated root, not the parent.
    View root = inflater.inflate(R.layout.news_no_net_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsNoNetLayoutBinding bind(@NonNull View rootView) {
    String id;
    // A missing child ends the block early with its field name in id. For a tree lacking only
    // net_setting, the first two lookups succeed and the message ends with netSetting.
    missingId: {
      RelativeLayout cardHeadline = rootView.findViewById(R.id.card_headline);
      if (cardHeadline == null) {
        id = "cardHeadline";
        break missingId;
      }

      TextView cardHeadlineTitle = rootView.findViewById(R.id.card_headline_title);
      if (cardHeadlineTitle == null) {
        id = "cardHeadlineTitle";
        break missingId;
      }

      TextView netSetting = rootView.findViewById(R.id.net_setting);
      if (netSetting == null) {
        id = "netSetting";
        break missingId;
      }

      // Every argument is non-null at this point, matching the @NonNull fields. The root is cast
      // without a type check.
      return new NewsNoNetLayoutBinding((RelativeLayout) rootView, cardHeadline, cardHeadlineTitle,
          netSetting);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
