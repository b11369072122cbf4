/*
 * Binds the pop push card view. inflate creates the tree and passes it to bind, which finds the
 * close area, image, image container, play icon and text among the root's descendants. bind also
 * exposes the root itself as newsPopPushRoot. Callers keep one instance to reach all these views
 * without repeated lookups.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;

public final class NewsPopPushCustomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout newsPopPushClose;

  @NonNull
  public final CustomRoundImageView newsPopPushImage;

  @NonNull
  public final FrameLayout newsPopPushImageContainer;

  @NonNull
  public final ImageView newsPopPushPlay;

  @NonNull
  public final LinearLayout newsPopPushRoot;

  @NonNull
  public final TextView newsPopPushText;

  private NewsPopPushCustomViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout newsPopPushClose, @NonNull CustomRoundImageView newsPopPushImage,
      @NonNull FrameLayout newsPopPushImageContainer, @NonNull ImageView newsPopPushPlay,
      @NonNull LinearLayout newsPopPushRoot, @NonNull TextView newsPopPushText) {
    this.rootView = rootView;
    this.newsPopPushClose = newsPopPushClose;
    this.newsPopPushImage = newsPopPushImage;
    this.newsPopPushImageContainer = newsPopPushImageContainer;
    this.newsPopPushPlay = newsPopPushPlay;
    this.newsPopPushRoot = newsPopPushRoot;
    this.newsPopPushText = newsPopPushText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsPopPushCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsPopPushCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The inflated root is returned and attached
    // separately, so bind gets the card's own root.
    View root = inflater.inflate(R.layout.news_pop_push_custom_view, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsPopPushCustomViewBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    // Checks run in order: close, image, image container, play, then text. The first absent view
    // is reported, so a layout lacking both news_pop_push_image and news_pop_push_text reports
    // news_pop_push_image.
    missingId: {
      id = R.id.news_pop_push_close;
      FrameLayout newsPopPushClose = ViewBindings.findChildViewById(rootView, id);
      if (newsPopPushClose == null) {
        break missingId;
      }

      id = R.id.news_pop_push_image;
      CustomRoundImageView newsPopPushImage = ViewBindings.findChildViewById(rootView, id);
      if (newsPopPushImage == null) {
        break missingId;
      }

      id = R.id.news_pop_push_image_container;
      FrameLayout newsPopPushImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsPopPushImageContainer == null) {
        break missingId;
      }

      id = R.id.news_pop_push_play;
      ImageView newsPopPushPlay = ViewBindings.findChildViewById(rootView, id);
      if (newsPopPushPlay == null) {
        break missingId;
      }

      // The root is taken directly rather than looked up, because findChildViewById searches only
      // below rootView. It needs no null check and is the same object that getRoot returns.
      LinearLayout newsPopPushRoot = (LinearLayout) rootView;

      id = R.id.news_pop_push_text;
      TextView newsPopPushText = ViewBindings.findChildViewById(rootView, id);
      if (newsPopPushText == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, the earlier cast for newsPopPushRoot has already thrown
      // ClassCastException before this point.
      return new NewsPopPushCustomViewBinding((LinearLayout) rootView, newsPopPushClose,
          newsPopPushImage, newsPopPushImageContainer, newsPopPushPlay, newsPopPushRoot,
          newsPopPushText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
