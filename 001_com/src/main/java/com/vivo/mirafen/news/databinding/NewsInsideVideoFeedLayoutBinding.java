/*
 * Binds the views of the news_inside_video_feed_layout resource, whose root is a
 * NewsVideoFeedView, to eleven typed public fields plus the root. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each child by id in a fixed order. It then
 * either constructs the binding with every reference or throws on the first lookup that returns
 * null. A binding holds nothing but these final references, set once in the private constructor.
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

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.video.widget.NewsVideoFeedView;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;

public final class NewsInsideVideoFeedLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its static type comes from the cast in bind, so
   * callers get a NewsVideoFeedView without casting.
   */
  @NonNull
  private final NewsVideoFeedView rootView;

  @NonNull
  public final TextView newsItemVideoInfo;

  @NonNull
  public final FrameLayout patchAdContainer;

  @NonNull
  public final RelativeLayout videoFeedCompleteLayer;

  @NonNull
  public final RelativeLayout videoFeedContainer;

  @NonNull
  public final CustomRoundImageView videoFeedDefaultImage;

  @NonNull
  public final RelativeLayout videoFeedImgLayer;

  @NonNull
  public final ProgressBar videoFeedLoadProgressbar;

  @NonNull
  public final ImageView videoFeedPlayImage;

  @NonNull
  public final ImageView videoReplayImage;

  @NonNull
  public final TextView videoReplayText;

  /**
   * Found through the id video_view_layout rather than taken from the root, so it is its own field
   * even though it shares the root's type.
   */
  @NonNull
  public final NewsVideoFeedView videoViewLayout;

  /**
   * Private, so an instance only comes from bind, directly or through inflate, and bind passes
   * only non-null references.
   */
  private NewsInsideVideoFeedLayoutBinding(@NonNull NewsVideoFeedView rootView,
      @NonNull TextView newsItemVideoInfo, @NonNull FrameLayout patchAdContainer,
      @NonNull RelativeLayout videoFeedCompleteLayer, @NonNull RelativeLayout videoFeedContainer,
      @NonNull CustomRoundImageView videoFeedDefaultImage,
      @NonNull RelativeLayout videoFeedImgLayer, @NonNull ProgressBar videoFeedLoadProgressbar,
      @NonNull ImageView videoFeedPlayImage, @NonNull ImageView videoReplayImage,
      @NonNull TextView videoReplayText, @NonNull NewsVideoFeedView videoViewLayout) {
    this.rootView = rootView;
    this.newsItemVideoInfo = newsItemVideoInfo;
    this.patchAdContainer = patchAdContainer;
    this.videoFeedCompleteLayer = videoFeedCompleteLayer;
    this.videoFeedContainer = videoFeedContainer;
    this.videoFeedDefaultImage = videoFeedDefaultImage;
    this.videoFeedImgLayer = videoFeedImgLayer;
    this.videoFeedLoadProgressbar = videoFeedLoadProgressbar;
    this.videoFeedPlayImage = videoFeedPlayImage;
    this.videoReplayImage = videoReplayImage;
    this.videoReplayText = videoReplayText;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public NewsVideoFeedView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsInsideVideoFeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no parent to build layout params from, and
    // the view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsInsideVideoFeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params of the parent's type.
    // Passing false keeps the returned view the layout's own root, whereas attaching here would
    // return the parent, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.news_inside_video_feed_layout, parent, false);
    // Attaching requires a non-null parent, because a null parent with attachToParent true throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsInsideVideoFeedLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the field name of the first missing view.
    int id;
    String missingName;
    // Each break skips every later lookup. If both patch_ad_container and video_replay_text are
    // absent, only "patchAdContainer" is reported, because the block exits at the second check.
    missingId: {
      id = R.id.news_item_video_info;
      TextView newsItemVideoInfo = rootView.findViewById(id);
      if (newsItemVideoInfo == null) {
        missingName = "newsItemVideoInfo";
        break missingId;
      }

      id = R.id.patch_ad_container;
      FrameLayout patchAdContainer = rootView.findViewById(id);
      if (patchAdContainer == null) {
        missingName = "patchAdContainer";
        break missingId;
      }

      id = R.id.video_feed_complete_layer;
      RelativeLayout videoFeedCompleteLayer = rootView.findViewById(id);
      if (videoFeedCompleteLayer == null) {
        missingName = "videoFeedCompleteLayer";
        break missingId;
      }

      id = R.id.video_feed_container;
      RelativeLayout videoFeedContainer = rootView.findViewById(id);
      if (videoFeedContainer == null) {
        missingName = "videoFeedContainer";
        break missingId;
      }

      id = R.id.video_feed_default_image;
      CustomRoundImageView videoFeedDefaultImage = rootView.findViewById(id);
      if (videoFeedDefaultImage == null) {
        missingName = "videoFeedDefaultImage";
        break missingId;
      }

      id = R.id.video_feed_img_layer;
      RelativeLayout videoFeedImgLayer = rootView.findViewById(id);
      if (videoFeedImgLayer == null) {
        missingName = "videoFeedImgLayer";
        break missingId;
      }

      id = R.id.video_feed_load_progressbar;
      ProgressBar videoFeedLoadProgressbar = rootView.findViewById(id);
      if (videoFeedLoadProgressbar == null) {
        missingName = "videoFeedLoadProgressbar";
        break missingId;
      }

      id = R.id.video_feed_play_image;
      ImageView videoFeedPlayImage = rootView.findViewById(id);
      if (videoFeedPlayImage == null) {
        missingName = "videoFeedPlayImage";
        break missingId;
      }

      id = R.id.video_replay_image;
      ImageView videoReplayImage = rootView.findViewById(id);
      if (videoReplayImage == null) {
        missingName = "videoReplayImage";
        break missingId;
      }

      id = R.id.video_replay_text;
      TextView videoReplayText = rootView.findViewById(id);
      if (videoReplayText == null) {
        missingName = "videoReplayText";
        break missingId;
      }

      id = R.id.video_view_layout;
      NewsVideoFeedView videoViewLayout = rootView.findViewById(id);
      if (videoViewLayout == null) {
        missingName = "videoViewLayout";
        break missingId;
      }

      // Even after all eleven lookups succeed, a root of any other type fails here with
      // ClassCastException.
      return new NewsInsideVideoFeedLayoutBinding((NewsVideoFeedView) rootView, newsItemVideoInfo,
          patchAdContainer, videoFeedCompleteLayer, videoFeedContainer, videoFeedDefaultImage,
          videoFeedImgLayer, videoFeedLoadProgressbar, videoFeedPlayImage, videoReplayImage,
          videoReplayText, videoViewLayout);
    }
    // Reached only through a break. The message carries the field name, not the resource id name,
    // so a missing video_feed_default_image yields "Missing required view with ID:
    // videoFeedDefaultImage".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
