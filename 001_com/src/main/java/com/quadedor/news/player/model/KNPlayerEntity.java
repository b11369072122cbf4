/*
 * Mutable holder linking a list item to playback: its video, cover and control views, list
 * position, ad flag, view center point and play start timestamp.
 */
package com.quadedor.news.player.model;

import android.view.View;

import androidx.annotation.Keep;

import com.quadedor.news.base.data.KNVideo;

import player.listener.PlayerControl;

@Keep
public class KNPlayerEntity {
    /**上游入口*/
    public String hostEntrance;
    /**在列表中的位置*/
    public int position;
    public KNVideo onlineVideo;
    public View coverView;
    public PlayerControl itemView;
    /**是否广告*/
    public boolean isAd;
    public int viewCenterY;
    public int viewCenterX;
    /**开始播放的时间戳*/
    public long startPlayTime;
    public boolean isCouponLoadSucceed;
}
