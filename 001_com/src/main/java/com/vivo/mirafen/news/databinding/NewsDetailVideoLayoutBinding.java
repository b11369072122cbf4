/*
 * Wraps the news_detail_video_layout tree, whose root is a RatioRelativeLayout, exposing a default
 * image, a default RelativeLayout and a RatioRelativeLayout field. Both inflate overloads inflate
 * detached and then pass the tree to bind. bind looks up the three children in order and throws on
 * the first one absent. A returned binding therefore has all four references non-null.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.ratio.RatioRelativeLayout;

public final class NewsDetailVideoLayoutBinding implements ViewBinding {
    private final RatioRelativeLayout rootView;
    public final ImageView videoDefaultImage;
    public final RelativeLayout videoDefaultLayout;
    /**
     * Has the same type as the root. findViewById also tests the root itself, so if the root
     * carries video_parent_layout, this field and getRoot() are the same object.
     */
    public final RatioRelativeLayout videoParentLayout;

    private NewsDetailVideoLayoutBinding(RatioRelativeLayout rootView, ImageView videoDefaultImage, RelativeLayout videoDefaultLayout, RatioRelativeLayout videoParentLayout) {
        this.rootView = rootView;
        this.videoDefaultImage = videoDefaultImage;
        this.videoDefaultLayout = videoDefaultLayout;
        this.videoParentLayout = videoParentLayout;
    }

    @Override // androidx.g.a_2
    public RatioRelativeLayout getRoot() {
        return this.rootView;
    }

    public static NewsDetailVideoLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static NewsDetailVideoLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false means viewGroup contributes only layout params. The
        // optional add below then needs viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.news_detail_video_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static NewsDetailVideoLayoutBinding bind(View view) {
        String str;
        // The image is checked first, then the default layout, then the parent layout. A missing
        // default layout, for instance, yields "Missing required view with ID: videoDefaultLayout"
        // without searching video_parent_layout.
        ImageView videoDefaultImage = (ImageView) view.findViewById(R.id.video_default_image);
        if (videoDefaultImage != null) {
            RelativeLayout videoDefaultLayout = (RelativeLayout) view.findViewById(R.id.video_default_layout);
            if (videoDefaultLayout != null) {
                RatioRelativeLayout videoParentLayout = (RatioRelativeLayout) view.findViewById(R.id.video_parent_layout);
                if (videoParentLayout != null) {
                    // Casting the root throws ClassCastException when the given view is not a
                    // RatioRelativeLayout.
                    return new NewsDetailVideoLayoutBinding((RatioRelativeLayout) view, videoDefaultImage, videoDefaultLayout, videoParentLayout);
                }
                str = "videoParentLayout";
            } else {
                str = "videoDefaultLayout";
            }
        } else {
            str = "videoDefaultImage";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
