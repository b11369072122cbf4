/*
 * Binds the inside ad video feed layout, whose root is a NewsVideoFeedView, to twelve typed child
 * views: info and title text, a default image, play and replay views, a load progress bar, several
 * RelativeLayout layers and the JalveZaAutoPlayCompleteView. Callers use either inflate overload
 * or call bind on a view they already have, and every path ends in bind. bind resolves the
 * children one at a time in field order and constructs the binding only when all twelve lookups
 * succeed. Because the constructor is private and is reached only from that point, every public
 * field of an instance is non-null.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.video.widget.NewsVideoFeedView;
import com.vivo.hiboard.news.widget.JalveZaAutoPlayCompleteView;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;

public final class NewsInsideAdVideoFeedLayoutBinding implements ViewBinding {
  /**
   * The root is stored with its concrete type so getRoot returns a NewsVideoFeedView and callers
   * need no cast.
   */
  @NonNull
  private final NewsVideoFeedView rootView;

  @NonNull
  public final JalveZaAutoPlayCompleteView jalveZaCompleteView;

  @NonNull
  public final TextView newsItemVideoInfo;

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
  public final TextView videoFeedTitle;

  @NonNull
  public final ImageView videoReplayImage;

  @NonNull
  public final TextView videoReplayText;

  /**
   * findViewById also tests the view it is called on, so if the root itself carries
   * video_view_layout, this field and getRoot() return the same object.
   */
  @NonNull
  public final NewsVideoFeedView videoViewLayout;

  private NewsInsideAdVideoFeedLayoutBinding(@NonNull NewsVideoFeedView rootView,
      @NonNull JalveZaAutoPlayCompleteView jalveZaCompleteView,
      @NonNull TextView newsItemVideoInfo, @NonNull RelativeLayout videoFeedCompleteLayer,
      @NonNull RelativeLayout videoFeedContainer, @NonNull CustomRoundImageView videoFeedDefaultImage,
      @NonNull RelativeLayout videoFeedImgLayer, @NonNull ProgressBar videoFeedLoadProgressbar,
      @NonNull ImageView videoFeedPlayImage, @NonNull TextView videoFeedTitle,
      @NonNull ImageView videoReplayImage, @NonNull TextView videoReplayText,
      @NonNull NewsVideoFeedView videoViewLayout) {
    this.rootView = rootView;
    this.jalveZaCompleteView = jalveZaCompleteView;
    this.newsItemVideoInfo = newsItemVideoInfo;
    this.videoFeedCompleteLayer = videoFeedCompleteLayer;
    this.videoFeedContainer = videoFeedContainer;
    this.videoFeedDefaultImage = videoFeedDefaultImage;
    this.videoFeedImgLayer = videoFeedImgLayer;
    this.videoFeedLoadProgressbar = videoFeedLoadProgressbar;
    this.videoFeedPlayImage = videoFeedPlayImage;
    this.videoFeedTitle = videoFeedTitle;
    this.videoReplayImage = videoReplayImage;
    this.videoReplayText = videoReplayText;
    this.videoViewLayout = videoViewLayout;
  }

  @Override
  @NonNull
  public NewsVideoFeedView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout attributes take effect only once it is added somewhere with suitable params.
   */
  @NonNull
  public static NewsInsideAdVideoFeedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsInsideAdVideoFeedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root; addView then attaches it
    // only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.news_inside_ad_video_feed_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsInsideAdVideoFeedLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the field name of the first view that is not found.
    int id;
    String missingId;
    // Before each search, id is set to the resource being searched for, and the checks follow
    // field declaration order, so with several views absent the earliest field in that order is
    // the one reported.
    missingId: {
      // The field is named jalveZaCompleteView but is found by news_ad_complete_view, so a miss is
      // reported under the field name, not under the resource name.
      id = R.id.news_ad_complete_view;
      JalveZaAutoPlayCompleteView jalveZaCompleteView = rootView.findViewById(id);
      if (jalveZaCompleteView == null) {
        missingId = "jalveZaCompleteView";
        break missingId;
      }

      id = R.id.news_item_video_info;
      TextView newsItemVideoInfo = rootView.findViewById(id);
      if (newsItemVideoInfo == null) {
        missingId = "newsItemVideoInfo";
        break missingId;
      }

      id = R.id.video_feed_complete_layer;
      RelativeLayout videoFeedCompleteLayer = rootView.findViewById(id);
      if (videoFeedCompleteLayer == null) {
        missingId = "videoFeedCompleteLayer";
        break missingId;
      }

      id = R.id.video_feed_container;
      RelativeLayout videoFeedContainer = rootView.findViewById(id);
      if (videoFeedContainer == null) {
        missingId = "videoFeedContainer";
        break missingId;
      }

      id = R.id.video_feed_default_image;
      CustomRoundImageView videoFeedDefaultImage = rootView.findViewById(id);
      if (videoFeedDefaultImage == null) {
        missingId = "videoFeedDefaultImage";
        break missingId;
      }

      id = R.id.video_feed_img_layer;
      RelativeLayout videoFeedImgLayer = rootView.findViewById(id);
      if (videoFeedImgLayer == null) {
        missingId = "videoFeedImgLayer";
        break missingId;
      }

      id = R.id.video_feed_load_progressbar;
      ProgressBar videoFeedLoadProgressbar = rootView.findViewById(id);
      if (videoFeedLoadProgressbar == null) {
        missingId = "videoFeedLoadProgressbar";
        break missingId;
      }

      id = R.id.video_feed_play_image;
      // Each generic findViewById result is cast to the declared type at assignment, so a view of
      // the wrong class here throws ClassCastException; the null check covers only an absent view.
      ImageView videoFeedPlayImage = rootView.findViewById(id);
      if (videoFeedPlayImage == null) {
        missingId = "videoFeedPlayImage";
        break missingId;
      }

      id = R.id.video_feed_title;
      TextView videoFeedTitle = rootView.findViewById(id);
      if (videoFeedTitle == null) {
        missingId = "videoFeedTitle";
        break missingId;
      }

      id = R.id.video_replay_image;
      ImageView videoReplayImage = rootView.findViewById(id);
      if (videoReplayImage == null) {
        missingId = "videoReplayImage";
        break missingId;
      }

      id = R.id.video_replay_text;
      TextView videoReplayText = rootView.findViewById(id);
      if (videoReplayText == null) {
        missingId = "videoReplayText";
        break missingId;
      }

      id = R.id.video_view_layout;
      NewsVideoFeedView videoViewLayout = rootView.findViewById(id);
      if (videoViewLayout == null) {
        missingId = "videoViewLayout";
        break missingId;
      }

      // Casting rootView requires a NewsVideoFeedView root; any other root type throws
      // ClassCastException here even after all twelve children were found.
      return new NewsInsideAdVideoFeedLayoutBinding((NewsVideoFeedView) rootView, jalveZaCompleteView,
          newsItemVideoInfo, videoFeedCompleteLayer, videoFeedContainer, videoFeedDefaultImage,
          videoFeedImgLayer, videoFeedLoadProgressbar, videoFeedPlayImage, videoFeedTitle,
          videoReplayImage, videoReplayText, videoViewLayout);
    }
    // Only the break path gets here. For example, a layout holding every view up to
    // video_feed_play_image but lacking video_feed_title produces "Missing required view with ID:
    // videoFeedTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
