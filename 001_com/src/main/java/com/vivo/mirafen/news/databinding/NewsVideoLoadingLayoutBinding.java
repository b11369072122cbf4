/*
 * Binds the video loading layout's three required child views to typed fields. inflate builds the
 * view tree and passes its root to bind, which finds each child by id in a fixed order and builds
 * the holder only when all three are present; otherwise it throws.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsVideoLoadingLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final TextView networkSpeedText;

    public final FrameLayout rlLoadingRoot;

    public final ProgressBar videoLoadProgressbar;

    /**
     * Private, so bind is the only creator and every field it sets is non-null.
     */
    private NewsVideoLoadingLayoutBinding(FrameLayout rootView, TextView networkSpeedText,
            FrameLayout rlLoadingRoot, ProgressBar videoLoadProgressbar) {
        this.rootView = rootView;
        this.networkSpeedText = networkSpeedText;
        this.rlLoadingRoot = rlLoadingRoot;
        this.videoLoadProgressbar = videoLoadProgressbar;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static NewsVideoLoadingLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsVideoLoadingLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout parameters but the view is not attached here, so it is added
        // at most once, below; with attachToParent true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.news_video_loading_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsVideoLoadingLayoutBinding bind(View view) {
        // CHECKSTYLE:OFF
        String missingId;
        // missingId is set before each lookup, so a break reports the first absent view; for
        // example, a missing loading root gives a message ending in rlLoadingRoot, and the
        // progress bar is never searched.
        missingId: {
            missingId = "networkSpeedText";
            TextView networkSpeedText = (TextView) view.findViewById(R.id.network_speed_text);
            if (networkSpeedText == null) {
                break missingId;
            }

            missingId = "rlLoadingRoot";
            FrameLayout rlLoadingRoot = (FrameLayout) view.findViewById(R.id.rl_loading_root);
            if (rlLoadingRoot == null) {
                break missingId;
            }

            missingId = "videoLoadProgressbar";
            ProgressBar videoLoadProgressbar = (ProgressBar) view.findViewById(R.id.video_load_progressbar);
            if (videoLoadProgressbar == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if bind is given a view that is not a
            // FrameLayout.
            return new NewsVideoLoadingLayoutBinding((FrameLayout) view, networkSpeedText,
                    rlLoadingRoot, videoLoadProgressbar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
