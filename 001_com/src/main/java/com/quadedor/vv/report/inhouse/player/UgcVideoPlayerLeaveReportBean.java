/*
 * Holds one player leave report as string fields. The keys mix camelCase, such as playCostTime and
 * netSpeed, with snake_case, and each must match its @SerializedName text exactly, whatever the
 * Java field is named.
 */
package com.quadedor.vv.report.inhouse.player;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcVideoPlayerLeaveReportBean {
    @SerializedName("content_id")
    public String contentId;

    /** 播放时长 */
    @SerializedName("playCostTime")
    public String playCostTime;

    /**
     * 视频类型（长视频/ugc）
     */
    @SerializedName("video_type")
    public String videoType;

    /**
     * 网速
     */
    @SerializedName("netSpeed")
    public String netSpeed;

    /**
     * 是否为第一次请求接口获取视频流信息
     * 1 是第一次
     */
    @SerializedName("first_req_firstPlay")
    public String firstPlay;

    /**
     * alg_id，算法id
     */
    @SerializedName("alg_id")
    public String algId;

    /**
     * request_id，后台id
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * up_source and up_id are passed through as given, with no format check.
     */
    @SerializedName("up_source")
    public String upSource;

    @SerializedName("up_id")
    public String upId;
}
