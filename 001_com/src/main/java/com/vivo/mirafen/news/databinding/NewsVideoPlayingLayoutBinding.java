/*
 * Binds the playing layout's time text and volume control image to typed fields, with a
 * RelativeLayout root. Callers either inflate through this class or pass an existing root to bind.
 * Both paths end in bind, which validates the two ids in order and throws naming the first one
 * absent.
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

public final class NewsVideoPlayingLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView videoPlayingTimeTextView;

    public final ImageView volControlBtn;

    /**
     * Fields are final and set once here, so a holder always refers to the view tree it was bound
     * from.
     */
    private NewsVideoPlayingLayoutBinding(RelativeLayout rootView, TextView videoPlayingTimeTextView,
            ImageView volControlBtn) {
        this.rootView = rootView;
        this.videoPlayingTimeTextView = videoPlayingTimeTextView;
        this.volControlBtn = volControlBtn;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewsVideoPlayingLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsVideoPlayingLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching keeps the parent's layout parameters; a
        // true attachToParent then needs a non-null parent.
        View root = inflater.inflate(R.layout.news_video_playing_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsVideoPlayingLayoutBinding bind(View view) {
        // CHECKSTYLE:OFF
        String missingId;
        // The volume button is looked up only after the time text is found, so when both are
        // absent the error names videoPlayingTimeTextView.
        missingId: {
            missingId = "videoPlayingTimeTextView";
            TextView videoPlayingTimeTextView = (TextView) view.findViewById(R.id.video_playing_time_text_view);
            if (videoPlayingTimeTextView == null) {
                break missingId;
            }

            missingId = "volControlBtn";
            ImageView volControlBtn = (ImageView) view.findViewById(R.id.vol_control_btn);
            if (volControlBtn == null) {
                break missingId;
            }

            return new NewsVideoPlayingLayoutBinding((RelativeLayout) view, videoPlayingTimeTextView,
                    volControlBtn);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
