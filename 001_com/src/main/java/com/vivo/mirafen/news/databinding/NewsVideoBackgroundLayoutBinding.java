/*
 * Binds the news_video_background_layout tree, a RelativeLayout root with a single ImageView, and
 * exposes that image through a field. Both inflate overloads end in bind, which performs the one
 * lookup and either returns the holder or throws.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsVideoBackgroundLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView videoBackgroundImageview;

    private NewsVideoBackgroundLayoutBinding(RelativeLayout rootView,
            ImageView videoBackgroundImageview) {
        this.rootView = rootView;
        this.videoBackgroundImageview = videoBackgroundImageview;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewsVideoBackgroundLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsVideoBackgroundLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false here; the optional addView below attaches the view, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.news_video_background_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsVideoBackgroundLayoutBinding bind(View rootView) {
        String missingId;
        missingId: {
            // findViewById searches the root and its descendants; a null result sends control to
            // the throw with "videoBackgroundImageview" in the message.
            ImageView videoBackgroundImageview = rootView.findViewById(R.id.video_background_imageview);
            if (videoBackgroundImageview == null) {
                missingId = "videoBackgroundImageview";
                break missingId;
            }

            // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
            return new NewsVideoBackgroundLayoutBinding((RelativeLayout) rootView, videoBackgroundImageview);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
