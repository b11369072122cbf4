/*
 * Binds the six required views of the video view layout under a FrameLayout root: a background
 * image, a TextureView and its RelativeLayout container, a cover layout, a loading ProgressBar and
 * a start image. inflate builds the tree and defers to bind. bind resolves every id in the order
 * the fields are declared and builds the holder only when none is missing, so callers may read any
 * field without null checks.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsVideoViewLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView backgroundImageview;

    public final TextureView originalVideoView;

    public final RelativeLayout originalVideoViewLayout;

    public final RelativeLayout videoViewCoverViewLayout;

    public final ProgressBar videoViewLoading;

    public final ImageView videoViewStart;

    /**
     * Private; bind is the sole caller and passes only non-null views.
     */
    private NewsVideoViewLayoutBinding(FrameLayout rootView, ImageView backgroundImageview,
            TextureView originalVideoView, RelativeLayout originalVideoViewLayout,
            RelativeLayout videoViewCoverViewLayout, ProgressBar videoViewLoading,
            ImageView videoViewStart) {
        this.rootView = rootView;
        this.backgroundImageview = backgroundImageview;
        this.originalVideoView = originalVideoView;
        this.originalVideoViewLayout = originalVideoViewLayout;
        this.videoViewCoverViewLayout = videoViewCoverViewLayout;
        this.videoViewLoading = videoViewLoading;
        this.videoViewStart = videoViewStart;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static NewsVideoViewLayoutBinding inflate(LayoutInflater inflater) {
        // Delegates with no parent, so the returned root is detached and carries no parent-derived
        // layout parameters.
        return inflate(inflater, null, false);
    }

    public static NewsVideoViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is never left to the inflater; the addView below adds the root only when
        // attachToParent is true, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.news_video_view_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsVideoViewLayoutBinding bind(View view) {
        // CHECKSTYLE:OFF
        String missingId;
        // Six lookups share one exit: missingId is overwritten just before each findViewById, so
        // the name left at a break is the failing one. For example, with the cover layout absent
        // the message ends in videoViewCoverViewLayout, and the loading and start views are not
        // searched.
        missingId: {
            missingId = "backgroundImageview";
            ImageView backgroundImageview = (ImageView) view.findViewById(R.id.background_imageview);
            if (backgroundImageview == null) {
                break missingId;
            }

            missingId = "originalVideoView";
            TextureView originalVideoView = (TextureView) view.findViewById(R.id.original_video_view);
            if (originalVideoView == null) {
                break missingId;
            }

            missingId = "originalVideoViewLayout";
            RelativeLayout originalVideoViewLayout =
                    (RelativeLayout) view.findViewById(R.id.original_video_view_layout);
            if (originalVideoViewLayout == null) {
                break missingId;
            }

            missingId = "videoViewCoverViewLayout";
            RelativeLayout videoViewCoverViewLayout =
                    (RelativeLayout) view.findViewById(R.id.video_view_cover_view_layout);
            if (videoViewCoverViewLayout == null) {
                break missingId;
            }

            missingId = "videoViewLoading";
            ProgressBar videoViewLoading = (ProgressBar) view.findViewById(R.id.video_view_loading);
            if (videoViewLoading == null) {
                break missingId;
            }

            missingId = "videoViewStart";
            ImageView videoViewStart = (ImageView) view.findViewById(R.id.video_view_start);
            if (videoViewStart == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, which throws ClassCastException for any other root
            // type.
            return new NewsVideoViewLayoutBinding((FrameLayout) view, backgroundImageview,
                    originalVideoView, originalVideoViewLayout, videoViewCoverViewLayout, videoViewLoading,
                    videoViewStart);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
