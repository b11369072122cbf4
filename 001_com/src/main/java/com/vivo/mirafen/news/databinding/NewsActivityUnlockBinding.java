/*
 * Binds the news_activity_unlock layout to typed fields: a FrameLayout, an ImageView, a
 * ProgressBar, a TextView and a VivoVideoView under a RelativeLayout root. inflate builds the tree
 * and passes its root to bind. bind finds the five children by id in that order and throws a
 * NullPointerException naming the first one not found; otherwise it returns a binding holding all
 * of them.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.adsdk.common.adview.VivoVideoView;
import com.vivo.mirafen.R;

public final class NewsActivityUnlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flWebviewContent;

  @NonNull
  public final ImageView ivAdBack;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvAdTitle;

  @NonNull
  public final VivoVideoView videoView;

  private NewsActivityUnlockBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flWebviewContent, @NonNull ImageView ivAdBack,
      @NonNull ProgressBar pbProgress, @NonNull TextView tvAdTitle,
      @NonNull VivoVideoView videoView) {
    this.rootView = rootView;
    this.flWebviewContent = flWebviewContent;
    this.ivAdBack = ivAdBack;
    this.pbProgress = pbProgress;
    this.tvAdTitle = tvAdTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsActivityUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the tree is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsActivityUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView rather than the inflater, so bind receives the
    // layout's own root. A true flag needs a non-null parent or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.news_activity_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsActivityUnlockBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    // A break from any check jumps past the return to the throw, with missingId naming that
    // check's field. A tree lacking only video_view yields "Missing required view with ID:
    // videoView".
    missingId: {
      id = R.id.fl_webview_content;
      missingId = "flWebviewContent";
      FrameLayout flWebviewContent = rootView.findViewById(id);
      if (flWebviewContent == null) {
        break missingId;
      }

      id = R.id.iv_ad_back;
      missingId = "ivAdBack";
      ImageView ivAdBack = rootView.findViewById(id);
      if (ivAdBack == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      missingId = "pbProgress";
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_ad_title;
      missingId = "tvAdTitle";
      TextView tvAdTitle = rootView.findViewById(id);
      if (tvAdTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      missingId = "videoView";
      // VivoVideoView is the declared type. A view of another class under video_view throws
      // ClassCastException here instead of reaching the null branch.
      VivoVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a view that is not a
      // RelativeLayout.
      return new NewsActivityUnlockBinding((RelativeLayout) rootView, flWebviewContent, ivAdBack,
          pbProgress, tvAdTitle, videoView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
