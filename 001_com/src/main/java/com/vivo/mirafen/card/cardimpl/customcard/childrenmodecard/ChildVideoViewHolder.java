/*
 * Looks up the cover image, title and recent-label views once under a video item's root view, and
 * keeps the ChildVideoInfo and position last bound to it. Callers then read those views through
 * getters without repeating findViewById on each bind.
 */
package com.vivo.mirafen.card.cardimpl.customcard.childrenmodecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.widgetcard.R;

public class ChildVideoViewHolder {

    private ImageView coverImage;

    private ChildVideoInfo videoInfo;

    private RelativeLayout rootLayout;

    private TextView recentView;

    private TextView titleView;

    private int position;

    public ChildVideoViewHolder(View root) {
        // The root must be a RelativeLayout; any other view type makes this cast throw
        // ClassCastException.
        this.rootLayout = (RelativeLayout) root;
        coverImage = root.findViewById(R.id.module_c_video_image);
        titleView = root.findViewById(R.id.module_c_video_title);
        // The title font is applied once, at construction, not on each bind.
        BaseUtils.setTypeface(titleView,"HYQiHei-45.ttf");
        recentView = root.findViewById(R.id.module_c_recent);
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    public ChildVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public TextView getRecentView() {
        return recentView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setVideoInfo(ChildVideoInfo readInfo) {
        this.videoInfo = readInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
