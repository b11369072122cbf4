/*
 * Wraps a layout whose root is a RelativeLayout containing two TextViews, an ImageView and a
 * nested RelativeLayout, and exposes all four as fields alongside the root. inflate creates the
 * view tree from its resource and forwards it to bind. bind may also be used on a view inflated
 * elsewhere. bind looks up the four children in declaration order and either returns a fully
 * populated binding or throws.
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

public final class NewsNextPlayVideoInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView videoFeedFullScreenNextPlayHint;

  @NonNull
  public final ImageView videoFeedFullScreenNextPlayImg;

  @NonNull
  public final RelativeLayout videoFeedFullScreenNextPlayRl;

  @NonNull
  public final TextView videoFeedFullScreenNextPlayTitle;

  private NewsNextPlayVideoInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView videoFeedFullScreenNextPlayHint,
      @NonNull ImageView videoFeedFullScreenNextPlayImg,
      @NonNull RelativeLayout videoFeedFullScreenNextPlayRl,
      @NonNull TextView videoFeedFullScreenNextPlayTitle) {
    this.rootView = rootView;
    this.videoFeedFullScreenNextPlayHint = videoFeedFullScreenNextPlayHint;
    this.videoFeedFullScreenNextPlayImg = videoFeedFullScreenNextPlayImg;
    this.videoFeedFullScreenNextPlayRl = videoFeedFullScreenNextPlayRl;
    this.videoFeedFullScreenNextPlayTitle = videoFeedFullScreenNextPlayTitle;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsNextPlayVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsNextPlayVideoInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the new RelativeLayout root rather than
    // the parent, and the cast in bind depends on that.
    View root = inflater.inflate(R.layout.news_next_play_video_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsNextPlayVideoInfoBinding bind(@NonNull View rootView) {
    String id;
    // Lookups run hint, image, inner layout, then title. If both the image and the title are
    // missing, the exception names only videoFeedFullScreenNextPlayImg, because the break skips
    // the later checks.
    missingId: {
      TextView videoFeedFullScreenNextPlayHint = rootView.findViewById(R.id.video_feed_full_screen_next_play_hint);
      if (videoFeedFullScreenNextPlayHint == null) {
        id = "videoFeedFullScreenNextPlayHint";
        break missingId;
      }

      ImageView videoFeedFullScreenNextPlayImg = rootView.findViewById(R.id.video_feed_full_screen_next_play_img);
      if (videoFeedFullScreenNextPlayImg == null) {
        id = "videoFeedFullScreenNextPlayImg";
        break missingId;
      }

      RelativeLayout videoFeedFullScreenNextPlayRl = rootView.findViewById(R.id.video_feed_full_screen_next_play_rl);
      if (videoFeedFullScreenNextPlayRl == null) {
        id = "videoFeedFullScreenNextPlayRl";
        break missingId;
      }

      TextView videoFeedFullScreenNextPlayTitle = rootView.findViewById(R.id.video_feed_full_screen_next_play_title);
      if (videoFeedFullScreenNextPlayTitle == null) {
        id = "videoFeedFullScreenNextPlayTitle";
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. A root of another type would throw
      // ClassCastException instead of the NullPointerException used for missing children.
      return new NewsNextPlayVideoInfoBinding((RelativeLayout) rootView,
          videoFeedFullScreenNextPlayHint, videoFeedFullScreenNextPlayImg,
          videoFeedFullScreenNextPlayRl, videoFeedFullScreenNextPlayTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(id));
  }
}
