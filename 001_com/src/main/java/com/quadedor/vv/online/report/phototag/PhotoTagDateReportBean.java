/*
 * Holds one photo tag report event as flat public fields with no logic. Gson writes each field
 * under the snake_case key in its SerializedName annotation, so those keys are what the receiver
 * sees: renaming a Java field is harmless, but changing a key is not.
 */
package com.quadedor.vv.online.report.phototag;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PhotoTagDateReportBean {

    @SerializedName("from_channel_id")
    public String channelId;    /*数据来源渠道ID*/
    @SerializedName("pos_id")
    public String posId;    // 位置ID
    @SerializedName("current_page_id")
    public String currentPageId; /* 当前页面ID*/
    @SerializedName("page_source_id")
    public String pageSourceId; /* 数据来源页面ID*/
    @SerializedName("up_id")
    public String upId; // 灵感Up主id
    @SerializedName("up_source")
    public String upSource; // 灵感Up主来源
    @SerializedName("content_id")
    public String contentId;    // 视频ID
    @SerializedName("content_type")
    public String contentType;  // 视频类型
    @SerializedName("video_from")
    public String videoFrom;    // 视频来源
    @SerializedName("function_name")
    public String functionName; // 功能点上报的文描
    @SerializedName("function_id")
    public String functionId;   // 功能点id
    @SerializedName("collect_action")
    public String collectAction;    // 收藏或取消收藏对应的状态
    @SerializedName("dynamic_effect")
    public String dynamicEffect;    // 点击灵感模板上报的参数
    @SerializedName("inspiration_id")
    public String inspirationId;    // 点击视频灵感模板上报的参数
    @SerializedName("inspiration_title")
    public String inspirationTitle; // 点击视频灵感模板上报的参数
    /**
     * The default is the four-letter text "null", not a Java null, so the key is still written
     * when no tab source is set, because Gson skips null fields by default.
     */
    @SerializedName("function_source")
    public String functionSource = "null"; /* 页面tab来源*/
    /**
     * This is a primitive, so an unset value is sent as 0 rather than left out.
     */
    @SerializedName("videocreate_type")
    public int videoCreateType;
}
