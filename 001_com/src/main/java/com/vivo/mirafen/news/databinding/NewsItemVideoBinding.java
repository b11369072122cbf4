/*
 * Gives typed access to the children of the video news item layout, among them a NewsVideoView, a
 * CustomRoundAndBorderImageView, a ProgressBar and three ViewStubs. Control runs from either
 * inflate overload into bind. bind looks up each child by id in declaration order and builds the
 * binding only if every lookup succeeds; otherwise it throws a NullPointerException naming the
 * first missing field. The layout root must be a RelativeLayout, and the resulting object is a
 * fixed set of references with no other state.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.news.video.widget.NewsVideoView;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView;

public final class NewsItemVideoBinding implements ViewBinding {

    /**
     * Private root; getRoot hands it out typed as RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final TextView newsComments;

    /**
     * Found by id news_feedback; a failed lookup reports the name zalvaTra, not the id.
     */
    public final ImageView zalvaTra;

    public final TextView newsFrom;

    public final LinearLayout newsItemBottomLayout;

    public final RelativeLayout newsItemVideoContainer;

    public final CustomRoundAndBorderImageView newsItemVideoDefaultImage;

    public final RelativeLayout newsItemVideoDefaultLayout;

    public final TextView newsItemVideoInfo;

    public final ProgressBar newsItemVideoLoadProgressbar;

    public final ImageView newsItemVideoPlayImage;

    public final TextView newsLabel;

    public final TextView newsTitle;

    public final TextView newsUpdate;

    public final TextView refreshTips;

    public final NewsVideoView videoViewLayout;

    public final View viewLine;

    /**
     * Stub references as found at bind time. An inflated ViewStub replaces itself in its parent,
     * so binding the same root again after inflating a stub can fail at these lookups.
     */
    public final ViewStub viewStubReadTips;

    public final ViewStub viewStubTopLoading;

    public final ViewStub viewStubTopPreferenceLoading;

    /**
     * Only bind calls this, after a null check on each argument, so every public field of an
     * instance is non-null.
     */
    private NewsItemVideoBinding(RelativeLayout rootView,
                                 TextView newsComments,
                                 ImageView zalvaTra,
                                 TextView newsFrom,
                                 LinearLayout newsItemBottomLayout,
                                 RelativeLayout newsItemVideoContainer,
                                 CustomRoundAndBorderImageView newsItemVideoDefaultImage,
                                 RelativeLayout newsItemVideoDefaultLayout,
                                 TextView newsItemVideoInfo,
                                 ProgressBar newsItemVideoLoadProgressbar,
                                 ImageView newsItemVideoPlayImage,
                                 TextView newsLabel,
                                 TextView newsTitle,
                                 TextView newsUpdate,
                                 TextView refreshTips,
                                 NewsVideoView videoViewLayout,
                                 View viewLine,
                                 ViewStub viewStubReadTips,
                                 ViewStub viewStubTopLoading,
                                 ViewStub viewStubTopPreferenceLoading) {
        this.rootView = rootView;
        this.newsComments = newsComments;
        this.zalvaTra = zalvaTra;
        this.newsFrom = newsFrom;
        this.newsItemBottomLayout = newsItemBottomLayout;
        this.newsItemVideoContainer = newsItemVideoContainer;
        this.newsItemVideoDefaultImage = newsItemVideoDefaultImage;
        this.newsItemVideoDefaultLayout = newsItemVideoDefaultLayout;
        this.newsItemVideoInfo = newsItemVideoInfo;
        this.newsItemVideoLoadProgressbar = newsItemVideoLoadProgressbar;
        this.newsItemVideoPlayImage = newsItemVideoPlayImage;
        this.newsLabel = newsLabel;
        this.newsTitle = newsTitle;
        this.newsUpdate = newsUpdate;
        this.refreshTips = refreshTips;
        this.videoViewLayout = videoViewLayout;
        this.viewLine = viewLine;
        this.viewStubReadTips = viewStubReadTips;
        this.viewStubTopLoading = viewStubTopLoading;
        this.viewStubTopPreferenceLoading = viewStubTopPreferenceLoading;
    }

    /**
     * Returns the same root instance on every call; no lookup happens here.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attachment, so no container's layout params are
     * applied to the root.
     */
    public static NewsItemVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsItemVideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        // When given, the parent only supplies layout params to the inflater. Attaching is done by
        // addView below, which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.news_item_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsItemVideoBinding bind(View rootView) {
        // Every child view is required; the field name of the first missing one is reported.
        String missingView;
        // Each step records its field name in missingView, then breaks out on null, so at most one
        // lookup fails and later children are never searched. Example: if
        // news_item_video_play_image is missing, lookups stop at newsItemVideoPlayImage, the last
        // eight children go unsearched, and the message ends with that name.
        missingId: {
            missingView = "newsComments";
            TextView newsComments = rootView.findViewById(R.id.news_comments);
            if (newsComments == null) {
                break missingId;
            }

            missingView = "zalvaTra";
            ImageView zalvaTra = rootView.findViewById(R.id.news_feedback);
            if (zalvaTra == null) {
                break missingId;
            }

            missingView = "newsFrom";
            TextView newsFrom = rootView.findViewById(R.id.news_from);
            if (newsFrom == null) {
                break missingId;
            }

            missingView = "newsItemBottomLayout";
            LinearLayout newsItemBottomLayout = rootView.findViewById(R.id.news_item_bottom_layout);
            if (newsItemBottomLayout == null) {
                break missingId;
            }

            missingView = "newsItemVideoContainer";
            RelativeLayout newsItemVideoContainer = rootView.findViewById(R.id.news_item_video_container);
            if (newsItemVideoContainer == null) {
                break missingId;
            }

            missingView = "newsItemVideoDefaultImage";
            // findViewById's generic result is cast to the variable's type. A view under this id
            // that is not a CustomRoundAndBorderImageView therefore throws ClassCastException
            // here, before the null check runs.
            CustomRoundAndBorderImageView newsItemVideoDefaultImage = rootView.findViewById(R.id.news_item_video_default_image);
            if (newsItemVideoDefaultImage == null) {
                break missingId;
            }

            missingView = "newsItemVideoDefaultLayout";
            RelativeLayout newsItemVideoDefaultLayout = rootView.findViewById(R.id.news_item_video_default_layout);
            if (newsItemVideoDefaultLayout == null) {
                break missingId;
            }

            missingView = "newsItemVideoInfo";
            TextView newsItemVideoInfo = rootView.findViewById(R.id.news_item_video_info);
            if (newsItemVideoInfo == null) {
                break missingId;
            }

            missingView = "newsItemVideoLoadProgressbar";
            ProgressBar newsItemVideoLoadProgressbar = rootView.findViewById(R.id.news_item_video_load_progressbar);
            if (newsItemVideoLoadProgressbar == null) {
                break missingId;
            }

            missingView = "newsItemVideoPlayImage";
            ImageView newsItemVideoPlayImage = rootView.findViewById(R.id.news_item_video_play_image);
            if (newsItemVideoPlayImage == null) {
                break missingId;
            }

            missingView = "newsLabel";
            TextView newsLabel = rootView.findViewById(R.id.news_label);
            if (newsLabel == null) {
                break missingId;
            }

            missingView = "newsTitle";
            TextView newsTitle = rootView.findViewById(R.id.news_title);
            if (newsTitle == null) {
                break missingId;
            }

            missingView = "newsUpdate";
            TextView newsUpdate = rootView.findViewById(R.id.news_update);
            if (newsUpdate == null) {
                break missingId;
            }

            missingView = "refreshTips";
            TextView refreshTips = rootView.findViewById(R.id.refresh_tips);
            if (refreshTips == null) {
                break missingId;
            }

            missingView = "videoViewLayout";
            // Same typed lookup: the view under video_view_layout must be a NewsVideoView, or the
            // implicit cast throws ClassCastException before the null check.
            NewsVideoView videoViewLayout = rootView.findViewById(R.id.video_view_layout);
            if (videoViewLayout == null) {
                break missingId;
            }

            missingView = "viewLine";
            View viewLine = rootView.findViewById(R.id.view_line);
            if (viewLine == null) {
                break missingId;
            }

            missingView = "viewStubReadTips";
            ViewStub viewStubReadTips = rootView.findViewById(R.id.view_stub_read_tips);
            if (viewStubReadTips == null) {
                break missingId;
            }

            missingView = "viewStubTopLoading";
            ViewStub viewStubTopLoading = rootView.findViewById(R.id.view_stub_top_loading);
            if (viewStubTopLoading == null) {
                break missingId;
            }

            missingView = "viewStubTopPreferenceLoading";
            ViewStub viewStubTopPreferenceLoading = rootView.findViewById(R.id.view_stub_top_preference_loading);
            if (viewStubTopPreferenceLoading == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly; the root cast throws
            // ClassCastException if the layout root is not a RelativeLayout.
            return new NewsItemVideoBinding((RelativeLayout) rootView, newsComments, zalvaTra,
                    newsFrom, newsItemBottomLayout, newsItemVideoContainer, newsItemVideoDefaultImage,
                    newsItemVideoDefaultLayout, newsItemVideoInfo, newsItemVideoLoadProgressbar,
                    newsItemVideoPlayImage, newsLabel, newsTitle, newsUpdate, refreshTips,
                    videoViewLayout, viewLine, viewStubReadTips, viewStubTopLoading,
                    viewStubTopPreferenceLoading);
        }
        // Only reached through a break from the labeled block; the text says ID but holds the
        // field name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingView));
    }
}
