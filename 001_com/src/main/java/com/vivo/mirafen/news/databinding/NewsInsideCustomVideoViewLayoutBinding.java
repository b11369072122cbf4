/*
 * Binds the inside custom video view layout, whose root is an InsideCustomVideoView, to a
 * RelativeLayout container and an InsideCustomVideoView child. Both inflate overloads end in bind,
 * which checks the container first and the video view second. If either is absent, bind throws a
 * NullPointerException naming the first missing field.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.video.widget.InsideCustomVideoView;

public final class NewsInsideCustomVideoViewLayoutBinding implements ViewBinding {
  @NonNull
  private final InsideCustomVideoView rootView;

  @NonNull
  public final RelativeLayout insideCustomVideoContainer;

  /**
   * findViewById matches the view it is called on as well as its descendants, so if the root
   * carries inside_custom_video_view, this field and getRoot() return the same object.
   */
  @NonNull
  public final InsideCustomVideoView insideCustomVideoView;

  private NewsInsideCustomVideoViewLayoutBinding(@NonNull InsideCustomVideoView rootView,
      @NonNull RelativeLayout insideCustomVideoContainer,
      @NonNull InsideCustomVideoView insideCustomVideoView) {
    this.rootView = rootView;
    this.insideCustomVideoContainer = insideCustomVideoContainer;
    this.insideCustomVideoView = insideCustomVideoView;
  }

  @Override
  @NonNull
  public InsideCustomVideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsInsideCustomVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsInsideCustomVideoViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout, so the inflated root itself is what gets passed to
    // bind; a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.news_inside_custom_video_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsInsideCustomVideoViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    int id;
    String missingId;
    missingId: {
      id = R.id.inside_custom_video_container;
      RelativeLayout insideCustomVideoContainer = rootView.findViewById(id);
      if (insideCustomVideoContainer == null) {
        missingId = "insideCustomVideoContainer";
        break missingId;
      }

      id = R.id.inside_custom_video_view;
      InsideCustomVideoView insideCustomVideoView = rootView.findViewById(id);
      if (insideCustomVideoView == null) {
        missingId = "insideCustomVideoView";
        break missingId;
      }

      // The cast needs the root to be an InsideCustomVideoView; calling bind on any other view
      // type fails here with ClassCastException.
      return new NewsInsideCustomVideoViewLayoutBinding((InsideCustomVideoView) rootView,
          insideCustomVideoContainer, insideCustomVideoView);
    }
    // For example, a layout that lacks inside_custom_video_container reports "Missing required
    // view with ID: insideCustomVideoContainer" without the second lookup ever running.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
