/*
 * Reports a video being chosen in the detail page by sliding, with request, uploader, content,
 * short-drama and algorithm fields.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SmallVideoDetailSelectReportBean {

    /**
     * slideType values: manual up, automatic up, manual down.
     */
    public static final String SLIDE_TYPE_MANUAL_SLIDE_UP = "1";
    public static final String SLIDE_TYPE_AUTO_SLIDE_UP = "2";
    public static final String SLIDE_TYPE_MANUAL_SLIDE_DOWN = "3";

    /**
     * 请求id
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * UP主来源
     */
    @SerializedName("up_source")
    public String upSource;

    /**
     * 服务器前端请求时间
     */
    @SerializedName("request_dt")
    public String requestDt;

    /**
     * Content_id
     */
    @SerializedName("content_id")
    public String contentId;

    /**
     * UP主ID
     */
    @SerializedName("up_id")
    public String upId;

    /**
     * 类型
     * 1：手动上滑
     * 2：自动上滑
     * 3：手动下滑
     */
    @SerializedName("slide_type")
    public String slideType;

    /**
     * is_playlet  是否播短剧（0：否 ；1：是）
     */
    @SerializedName("is_playlet")
    public String isPlaylet;

    /**
     * playlet_info 短剧详细信息，如播放状态，充值情况等
     */
    @SerializedName(value = "playlet_info")
    public String playletReportInfo;

    /**
     * 推荐算法ID
     */
    @SerializedName(value = "alg_id")
    public String algId;

    /**
     * Shows only the first six fields; isPlaylet, playletReportInfo and algId are left out.
     */
    @Override
    public String toString() {
        return "SmallVideoDetailSelectReportBean{" +
                "requestId='" + requestId + '\'' +
                ", upSource='" + upSource + '\'' +
                ", requestDt='" + requestDt + '\'' +
                ", contentId='" + contentId + '\'' +
                ", upId='" + upId + '\'' +
                ", slideType='" + slideType + '\'' +
                '}';
    }
}
