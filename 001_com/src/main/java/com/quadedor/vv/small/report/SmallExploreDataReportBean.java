/*
 * Holds the fields of one feed exploration report, serialized by Gson under the snake_case keys in
 * the annotations. Every field is a public String, so callers fill only what applies; with Gson's
 * default settings, null fields are left out of the JSON. @Keep stops code shrinking from renaming
 * the fields and so changing the keys. The int constants give refresh types that callers must turn
 * into strings for refreshType. The string constants are the values for leaving a page.
 */
package com.quadedor.vv.small.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SmallExploreDataReportBean {

    /**
     * Refresh type codes 1 to 4; refreshType is a String, so code 2 is sent as "2".
     */
    public static final int REFRESH_TYPE_PUSH = 1;
    public static final int REFRESH_TYPE_PULL = 2;
    public static final int REFRESH_TYPE_CLICK_BOTTOM_TAB = 3;
    public static final int REFRESH_TYPE_CLICK_TOB_CHANNEL = 4;

    /**
     * Values for leaveType: going to the background or pausing.
     */
    public static final String PAGER_EXIT_BACKGROUND = "1";
    public static final String PAGER_EXIT_PAUSE = "2";

    /**
     * 点击模块标示
     */
    @SerializedName("module_position")
    public String modulePosition;
    /**
     * 点击模块名称
     */
    @SerializedName("module_name")
    public String moduleName;
    /**
     * 点击内容标识
     */
    @SerializedName("content_position")
    public String contentPosition;
    /**
     * 运营位标识
     */
    @SerializedName("activity_position")
    public String activityPosition;
    /**
     * icon名称
     */
    @SerializedName("icon_name")
    public String iconName;
    /**
     * 主播ID
     */
    @SerializedName("anchorId")
    public String anchorId;
    /**
     * 刷新类型
     */
    @SerializedName("refresh_type")
    public String refreshType;
    /**
     * 跳转类型
     */
    @SerializedName("from_position")
    public String fromPosition;
    /**
     * 详情页上一级页面频道ID
     */
    @SerializedName("from_channel_id")
    public String fromChannelId;
    /**
     * 详情页上一级页面模块ID
     */
    @SerializedName("from_module_id")
    public String fromModuleId;
    /**
     * 停留时间
     */
    @SerializedName("play_time")
    public String playTime;
    /**
     * 退出播放页类型
     */
    @SerializedName("leave_type")
    public String leaveType;
    /**
     * 专题集合页ID
     */
    @SerializedName("special_id")
    public String specialId;
    /**
     * 推荐频道ID
     */
    @SerializedName("channel_id")
    public String channelId;
    /**
     * 模块ID
     */
    @SerializedName("module_id")
    public String moduleId;
    /**
     * 模块类型
     */
    @SerializedName("module_type")
    public String moduleType;
    /**
     * UP主来源，如搜索等
     */
    @SerializedName("up_source")
    public String upSource;
    /**
     * UP主ID
     */
    @SerializedName("up_id")
    public String upId;
    /**
     * 推荐算法ID
     */
    @SerializedName("alg_id")
    public String algId;
    /**
     * 活动ID
     */
    @SerializedName("activity_id")
    public String activityId;
    /**
     * 内容ID
     */
    @SerializedName("content_id")
    public String contentId;
    /**
     * 广告管理系统ID
     */
    @SerializedName("banner_content")
    public String bannerContent;
    /**
     * Banner位置
     */
    @SerializedName("banner_pos")
    public String bannerPos;
    /**
     * Banner类型
     */
    @SerializedName("banner_type")
    public String bannerType;
    /**
     * 合集ID
     */
    @SerializedName("collection_id")
    public String collectionId;
    /**
     * 执行播放的位置，0：封面、1：合集引导排版页
     */
    @SerializedName("collection_playpos")
    public String collectionPlayPos;
    /**
     * 视频类型，0：竖版、1：横版
     */
    @SerializedName("video_type")
    public String videoType;
    /**
     * 热榜ID
     */
    @SerializedName("hotrank_id")
    public String hotRankId;
    /**
     * 热榜名称
     */
    @SerializedName("hotrank_name")
    public String hotRankName;
    /**
     * 热榜列表ID
     */
    @SerializedName("hotrank_list_id")
    public String hotRankListId;

    //直播埋点字段
    @SerializedName("stage_id")
    public String mStageId;

    public String duration;

    /**
     * The key is camelCase, like "anchorId", unlike the snake_case keys around it.
     */
    @SerializedName("roomId")
    public String roomId;

    /**
     * Written as "pos_id" even though the field is named pos.
     */
    @SerializedName("pos_id")
    public String pos;

    @SerializedName("request_dt")
    public String requestTime;

    @SerializedName("request_id")
    public String requestId;
}
