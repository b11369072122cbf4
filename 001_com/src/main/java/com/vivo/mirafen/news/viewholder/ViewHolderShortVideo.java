/*
 * Holder for the short-video module that finds the nested mini-video RecyclerView; both
 * constructors do this lookup after the matching ViewHolderCommon constructor.
 */
package com.vivo.mirafen.news.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.R;

/**
 * 短视频模块ViewHolder
 */
public class ViewHolderShortVideo extends ViewHolderCommon {
    public RecyclerView rvMiniVideo;

    public ViewHolderShortVideo(View itemView) {
        super(itemView);
        rvMiniVideo = itemView.findViewById(R.id.rv_mini_video);
    }

    public ViewHolderShortVideo(View itemView, String viewHolderTag) {
        super(itemView, viewHolderTag);
        rvMiniVideo = itemView.findViewById(R.id.rv_mini_video);
    }
}
