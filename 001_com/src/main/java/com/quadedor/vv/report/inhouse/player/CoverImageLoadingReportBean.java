/*
 * Holds one cover image loading report as string fields, so flags such as isPlaylet and firstPlay
 * are written as strings like "1" rather than numbers.
 */
package com.quadedor.vv.report.inhouse.player;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CoverImageLoadingReportBean {
    /**
     * Because this report id is static, Gson leaves it out of the serialized fields; callers use
     * it alongside the bean.
     */
    public static final String COVER_LOADING_REPORT_ID = "00291|203";

    /**
     * 视频ID
     */
    @SerializedName("content_id")
    public String contentId;

    /**
     * 播放位置
     */
    @SerializedName("play_pos")
    public String playPos;

    /**
     * 是否为短剧
     */
    @SerializedName("is_playlet")
    public String isPlaylet;

    /**
     * 详情页来源
     * 0 推荐流
     * 1 个人主页
     */
    @SerializedName("detail_page_source")
    public String detailPageSource;

    /**
     * 是否为第一次请求接口获取视频流信息
     * 1 是第一次
     */
    @SerializedName("first_req_firstPlay")
    public String firstPlay;

    @SerializedName("pos_id")
    public String posId;

    /**
     * 封面帧url
     */
    @SerializedName("frame_cover_url")
    public String frameCoverUrl;
}
