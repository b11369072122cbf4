package com.quadedor.vv.small.report.ugclocation;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 *  UGC位置 上报实体类
 */
@Keep
public class LocationDateReportBean {
    /**
     * 视频id
     */
    @SerializedName("content_id")
    public String contentId;

    /**
     * 合集id
     */
    @SerializedName("collection_id")
    public String collectionId;

    /**
     * 按钮名称
     */
    @SerializedName("button_name")
    public String buttonName;

    /**
     * 点击区域
     */
    @SerializedName("click_area")
    public String clickArea;

    /**
     * 请求id
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * 点击的运营位入口id
     */
    @SerializedName("pos_id")
    public String position;

    /**
     * 地理位置名
     */
    @SerializedName("geographic_location_name")
    public String locationName;

    /**
     * 创作者id
     */
    @SerializedName("up_id")
    public String upId;

    /**
     * 作者来源
     */
    @SerializedName("up_source")
    public String upSource;
}
