/*
 * Binds the news_video_controller_layout tree, a RelativeLayout root holding fifteen controls: top
 * and bottom containers, a back image, title texts, current, total and seek time labels, play,
 * mute and size images, an info text, a ProgressBar and a SeekBar inside an InterceptLinearLayout.
 * inflate reads the layout and optionally attaches it to a parent. bind resolves every child once,
 * in declaration order, and either returns a holder whose fields are all non-null or throws naming
 * the first child it could not find. Callers then drive the controls through these fields instead
 * of repeated lookups.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.video.cover.InterceptLinearLayout;

public final class NewsVideoControllerLayoutBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot with its concrete RelativeLayout type.
     */
    private final RelativeLayout rootView;

    /**
     * Declared as ProgressBar, while videoSubCustomSeekbar below is a SeekBar. SeekBar extends
     * ProgressBar, so both accept setProgress, but only the SeekBar reports user drags through
     * OnSeekBarChangeListener.
     */
    public final ProgressBar mainCustomSeekbar;

    public final TextView newsItemVideoInfo;

    public final ImageView videoChangeSizeImage;

    public final RelativeLayout videoControllerBottomContainer;

    /**
     * The declared type must match the class used for video_controller_bottom_seek_layout in the
     * layout, otherwise the assignment in bind throws ClassCastException.
     */
    public final InterceptLinearLayout videoControllerBottomSeekLayout;

    public final LinearLayout videoControllerTopContainer;

    public final TextView videoControllerVideoTitleText;

    public final ImageView videoControllerViewBackImage;

    public final TextView videoCurrentTimeText;

    public final TextView videoFeedTitle;

    public final ImageView videoMute;

    public final ImageView videoPlayImage;

    public final TextView videoPlaySeekTimeText;

    /**
     * SeekBar, unlike mainCustomSeekbar, so listeners for user seeking can be set directly on this
     * field.
     */
    public final SeekBar videoSubCustomSeekbar;

    public final TextView videoTotalTimeText;

    /**
     * Private, so instances come only from bind after every child has been checked against null;
     * the argument order matches the field order and the lookup order.
     */
    private NewsVideoControllerLayoutBinding(RelativeLayout rootView, ProgressBar mainCustomSeekbar,
            TextView newsItemVideoInfo, ImageView videoChangeSizeImage,
            RelativeLayout videoControllerBottomContainer,
            InterceptLinearLayout videoControllerBottomSeekLayout,
            LinearLayout videoControllerTopContainer, TextView videoControllerVideoTitleText,
            ImageView videoControllerViewBackImage, TextView videoCurrentTimeText,
            TextView videoFeedTitle, ImageView videoMute, ImageView videoPlayImage,
            TextView videoPlaySeekTimeText, SeekBar videoSubCustomSeekbar,
            TextView videoTotalTimeText) {
        this.rootView = rootView;
        this.mainCustomSeekbar = mainCustomSeekbar;
        this.newsItemVideoInfo = newsItemVideoInfo;
        this.videoChangeSizeImage = videoChangeSizeImage;
        this.videoControllerBottomContainer = videoControllerBottomContainer;
        this.videoControllerBottomSeekLayout = videoControllerBottomSeekLayout;
        this.videoControllerTopContainer = videoControllerTopContainer;
        this.videoControllerVideoTitleText = videoControllerVideoTitleText;
        this.videoControllerViewBackImage = videoControllerViewBackImage;
        this.videoCurrentTimeText = videoCurrentTimeText;
        this.videoFeedTitle = videoFeedTitle;
        this.videoMute = videoMute;
        this.videoPlayImage = videoPlayImage;
        this.videoPlaySeekTimeText = videoPlaySeekTimeText;
        this.videoSubCustomSeekbar = videoSubCustomSeekbar;
        this.videoTotalTimeText = videoTotalTimeText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent: the root gets no layout params from a container and is not attached.
     */
    public static NewsVideoControllerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsVideoControllerLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater does not add the view; parent must be non-null when
        // attachToParent is true because addView is called on it.
        View root = inflater.inflate(R.layout.news_video_controller_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsVideoControllerLayoutBinding bind(View rootView) {
        // Receives the field name of the first failed lookup; the labeled break skips the
        // constructor and reaches the throw.
        String missingId;
        missingId: {
            // Fifteen lookups follow in a fixed order; if several ids are missing, e.g.
            // main_custom_seekbar and video_mute, only the earlier one, mainCustomSeekbar, is
            // reported.
            ProgressBar mainCustomSeekbar = rootView.findViewById(R.id.main_custom_seekbar);
            if (mainCustomSeekbar == null) {
                missingId = "mainCustomSeekbar";
                break missingId;
            }

            TextView newsItemVideoInfo = rootView.findViewById(R.id.news_item_video_info);
            if (newsItemVideoInfo == null) {
                missingId = "newsItemVideoInfo";
                break missingId;
            }

            ImageView videoChangeSizeImage = rootView.findViewById(R.id.video_change_size_image);
            if (videoChangeSizeImage == null) {
                missingId = "videoChangeSizeImage";
                break missingId;
            }

            // findViewById searches the whole subtree under rootView, so these children may sit at
            // any depth, not only directly under the root.
            RelativeLayout videoControllerBottomContainer = rootView.findViewById(R.id.video_controller_bottom_container);
            if (videoControllerBottomContainer == null) {
                missingId = "videoControllerBottomContainer";
                break missingId;
            }

            InterceptLinearLayout videoControllerBottomSeekLayout = rootView.findViewById(R.id.video_controller_bottom_seek_layout);
            if (videoControllerBottomSeekLayout == null) {
                missingId = "videoControllerBottomSeekLayout";
                break missingId;
            }

            LinearLayout videoControllerTopContainer = rootView.findViewById(R.id.video_controller_top_container);
            if (videoControllerTopContainer == null) {
                missingId = "videoControllerTopContainer";
                break missingId;
            }

            TextView videoControllerVideoTitleText = rootView.findViewById(R.id.video_controller_video_title_text);
            if (videoControllerVideoTitleText == null) {
                missingId = "videoControllerVideoTitleText";
                break missingId;
            }

            ImageView videoControllerViewBackImage = rootView.findViewById(R.id.video_controller_view_back_image);
            if (videoControllerViewBackImage == null) {
                missingId = "videoControllerViewBackImage";
                break missingId;
            }

            TextView videoCurrentTimeText = rootView.findViewById(R.id.video_current_time_text);
            if (videoCurrentTimeText == null) {
                missingId = "videoCurrentTimeText";
                break missingId;
            }

            TextView videoFeedTitle = rootView.findViewById(R.id.video_feed_title);
            if (videoFeedTitle == null) {
                missingId = "videoFeedTitle";
                break missingId;
            }

            ImageView videoMute = rootView.findViewById(R.id.video_mute);
            if (videoMute == null) {
                missingId = "videoMute";
                break missingId;
            }

            ImageView videoPlayImage = rootView.findViewById(R.id.video_play_image);
            if (videoPlayImage == null) {
                missingId = "videoPlayImage";
                break missingId;
            }

            TextView videoPlaySeekTimeText = rootView.findViewById(R.id.video_play_seek_time_text);
            if (videoPlaySeekTimeText == null) {
                missingId = "videoPlaySeekTimeText";
                break missingId;
            }

            // The declared type must match the class used for video_sub_custom_seekbar in the
            // layout; a plain ProgressBar there would make this assignment throw
            // ClassCastException.
            SeekBar videoSubCustomSeekbar = rootView.findViewById(R.id.video_sub_custom_seekbar);
            if (videoSubCustomSeekbar == null) {
                missingId = "videoSubCustomSeekbar";
                break missingId;
            }

            TextView videoTotalTimeText = rootView.findViewById(R.id.video_total_time_text);
            if (videoTotalTimeText == null) {
                missingId = "videoTotalTimeText";
                break missingId;
            }

            // The cast throws ClassCastException if bind is handed a root that is not a
            // RelativeLayout, even when all fifteen children were found.
            return new NewsVideoControllerLayoutBinding((RelativeLayout) rootView, mainCustomSeekbar, newsItemVideoInfo, videoChangeSizeImage, videoControllerBottomContainer, videoControllerBottomSeekLayout, videoControllerTopContainer, videoControllerVideoTitleText, videoControllerViewBackImage, videoCurrentTimeText, videoFeedTitle, videoMute, videoPlayImage, videoPlaySeekTimeText, videoSubCustomSeekbar, videoTotalTimeText);
        }
        // The message carries the field name, not the resource name, e.g. "Missing required view
        // with ID: videoTotalTimeText" when video_total_time_text is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
