/*
 * Binds the news_video_complete_layout tree: a RelativeLayout root with a replay image and a
 * replay text. Both inflate overloads end in bind, which looks up the two children in order and
 * either returns the holder or throws naming the first missing one. The two ids are the same ones
 * NewsVideoCompleteAdLayoutBinding looks up, without that layout's extra children.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsVideoCompleteLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView videoReplayImage;

    public final TextView videoReplayText;

    private NewsVideoCompleteLayoutBinding(RelativeLayout rootView, ImageView videoReplayImage,
            TextView videoReplayText) {
        this.rootView = rootView;
        this.videoReplayImage = videoReplayImage;
        this.videoReplayText = videoReplayText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewsVideoCompleteLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsVideoCompleteLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attach is false so the inflater does not add the view; the optional addView below needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.news_video_complete_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsVideoCompleteLayoutBinding bind(View rootView) {
        String missingId;
        missingId: {
            // With both children absent, only videoReplayImage is reported because it is checked
            // first.
            ImageView videoReplayImage = rootView.findViewById(R.id.video_replay_image);
            if (videoReplayImage == null) {
                missingId = "videoReplayImage";
                break missingId;
            }

            TextView videoReplayText = rootView.findViewById(R.id.video_replay_text);
            if (videoReplayText == null) {
                missingId = "videoReplayText";
                break missingId;
            }

            // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
            return new NewsVideoCompleteLayoutBinding((RelativeLayout) rootView, videoReplayImage, videoReplayText);
        }
        // The message names the field, e.g. "Missing required view with ID: videoReplayText".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
