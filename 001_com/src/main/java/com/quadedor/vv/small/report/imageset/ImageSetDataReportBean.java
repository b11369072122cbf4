package com.quadedor.vv.small.report.imageset;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 组图上报基本数据
 */
@Keep
public class ImageSetDataReportBean {
    /** 播放时长*/
    @SerializedName("play_time")
    public String duration;

    /** 视频来源*/
    @SerializedName("video_from")
    public String videoFrom;

    /** 进入详情页页面源*/
    @SerializedName("detail_page_source")
    public String detailPageSource;

    /** 源页面ID*/
    @SerializedName("page_source_id")
    public String pageSourceId;

    /** 当前页面ID*/
    @SerializedName("current_page_id")
    public String currentPageId;

    /** 内容ID*/
    @SerializedName("content_id")
    public String contentId;

    /** 内容类型*/
    @SerializedName("content_type")
    public String contentType;

    /** 播放id*/
    @SerializedName("play_id")
    public String playId;

    /** 入口位点id*/
    @SerializedName("pos_id")
    public String posId;

    /** 创作者id*/
    @SerializedName("up_id")
    public String upId;

    /** 创作者来源*/
    @SerializedName("up_source")
    public String upSource;

    /** 视频 所在的频道号*/
    @SerializedName("from_channel_id")
    public String fromChannelId;

    /** 首次请求*/
    @SerializedName("first_req")
    public String firstReq;

    /** 首次请求到首次播放*/
    @SerializedName("first_req_firstPlay")
    public String firstReqFirstPlay;

    /** 播放位置*/
    @SerializedName("play_pos")
    public String playPos;

    /** 图片位置id*/
    @SerializedName("picture_pos_id")
    public String picturePosId;
}
