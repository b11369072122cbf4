/*
 * Binds a video-album item layout whose RelativeLayout root holds one required TextView. inflate
 * builds the tree and passes its root to bind, which takes the root as rootLayout and finds
 * tv_video_album_ beneath it. The root is thus stored both as getRoot's value and in rootLayout.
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
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;

public final class NewsVideoAlbumMiddleItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvVideoAlbum;

  private NewsVideoAlbumMiddleItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull TextView tvVideoAlbum) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tvVideoAlbum = tvVideoAlbum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsVideoAlbumMiddleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsVideoAlbumMiddleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the item root instead of parent. attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.news_video_album_middle_item__layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsVideoAlbumMiddleItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken by a cast instead of a lookup, since findChildViewById only searches below the root.
      // A root that is not a RelativeLayout throws ClassCastException here, before any lookup.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tv_video_album_;
      TextView tvVideoAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoAlbum == null) {
        break missingId;
      }

      return new NewsVideoAlbumMiddleItemLayoutBinding((RelativeLayout) rootView, rootLayout,
          tvVideoAlbum);
    }
    // Reached only when tv_video_album_, the one view looked up, was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
