/*
 * Binds the news_video_initial_layout resource, a RelativeLayout root with one required ImageView,
 * through inflate or bind, which rejects a tree lacking that view.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsVideoInitialLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ImageView videoPlayImage;

    @Override
    public View getRoot() {
        return getRootView();
    }

    private NewsVideoInitialLayoutBinding(RelativeLayout relativeLayout, ImageView imageView) {
        this.rootView = relativeLayout;
        this.videoPlayImage = imageView;
    }

    public RelativeLayout getRootView() {
        return this.rootView;
    }

    public static NewsVideoInitialLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent only shapes layout params because attachToRoot is false; the root is attached
     * only when z is true, which needs a non-null viewGroup.
     */
    public static NewsVideoInitialLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.news_video_initial_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * With one required child there is no chain: a tree without video_play_image throws with
     * "videoPlayImage", and a root that is not a RelativeLayout throws a ClassCastException at the
     * cast.
     */
    public static NewsVideoInitialLayoutBinding bind(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.video_play_image);
        if (imageView != null) {
            return new NewsVideoInitialLayoutBinding((RelativeLayout) view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat("videoPlayImage"));
    }
}
