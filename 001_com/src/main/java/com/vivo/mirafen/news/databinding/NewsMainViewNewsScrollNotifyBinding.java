/*
 * Wraps the news_main_view_news_scroll_notify layout in typed fields: a RelativeLayout root with
 * an icon, a nested layout and two text views. The one-argument inflate delegates to the
 * three-argument form, which inflates and hands the root to bind. bind looks up the four children
 * in a fixed order and either builds the binding or throws a NullPointerException naming the first
 * one it could not find.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsMainViewNewsScrollNotifyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout newsNotifyScroll;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvIKnow;

  private NewsMainViewNewsScrollNotifyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull RelativeLayout newsNotifyScroll,
      @NonNull TextView tvContent, @NonNull TextView tvIKnow) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.newsNotifyScroll = newsNotifyScroll;
    this.tvContent = tvContent;
    this.tvIKnow = tvIKnow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMainViewNewsScrollNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMainViewNewsScrollNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout parameters. Attaching
    // happens separately below, so the inflated root, not the parent, reaches bind. Calling with
    // attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.news_main_view_news_scroll_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMainViewNewsScrollNotifyBinding bind(@NonNull View rootView) {
    // Each lookup records its view name first so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "ivIcon";
      ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      missingId = "newsNotifyScroll";
      // findViewById on a ViewGroup also checks the group itself, so this returns the root when
      // the root carries news_notify_scroll.
      RelativeLayout newsNotifyScroll = rootView.findViewById(R.id.news_notify_scroll);
      if (newsNotifyScroll == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvIKnow";
      TextView tvIKnow = rootView.findViewById(R.id.tv_i_know);
      if (tvIKnow == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new NewsMainViewNewsScrollNotifyBinding((RelativeLayout) rootView, ivIcon,
          newsNotifyScroll, tvContent, tvIKnow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
