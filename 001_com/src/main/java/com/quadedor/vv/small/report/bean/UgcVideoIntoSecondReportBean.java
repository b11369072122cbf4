package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Report payload for the time from a cover click to playback.
 */
@Keep
public class UgcVideoIntoSecondReportBean {

    /**
     * Event identifier for entering the detail page.
     */
    public static final String UGC_VIDEO_INTO_DETAIL = "00137|203";

    /**
     * 封面点击跳转到一刷成功，并播放视频所需要的时间
     */
    @SerializedName("cover_click_time")
    public String coverClickTime;

    /**
     * 封面点击跳转到一刷成功，并播放视频的同时，即按下播放键的时间(ms)
     */
    @SerializedName("first_play_time")
    public String firstPlayTime;

    /**
     * 页面跳转的来源类型
     * 0，视频标签
     * 1，抖音视频标签
     * 2，音频列表
     * 3，活动分享h5
     * 4，微信音频
     * 5，推送
     * 6，视频列表
     * 7，speech视频
     * 8，混合视频列表
     * 9，视频日常列表
     * 10，活动列表
     * 11，直播视频列表
     * 12，微信落地页
     * 13，短剧列表
     * 14，其他
     */
    @SerializedName("page_src_type")
    public String pageSrcType;
}
