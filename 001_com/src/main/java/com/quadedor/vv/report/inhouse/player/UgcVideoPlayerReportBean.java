/*
 * Holds one UGC video play report with many optional fields, each serialized under its
 * @SerializedName key or, for category, under its field name. Almost all values are strings, so
 * the caller formats counts, times and flags. Nested data such as mix info, cp info, search info,
 * playlet info and the ctr info list is held as already-encoded strings, so it is written as JSON
 * string values rather than nested objects.
 */
package com.quadedor.vv.report.inhouse.player;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * UGC视频播放上报数据bean
 */
@Keep
public class UgcVideoPlayerReportBean {

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("pos_id")
    public String posId;

    /**
     * 播放开始时间
     */
    @SerializedName("play_time")
    public String playTime;

    /**
     * 播放次数
     */
    @SerializedName("how_many_times")
    public String playCount;

    /**
     * 播放结束类型
     */
    @SerializedName("play_over_type")
    public String playOverType;

    /**
     * 停止播放的方式
     */
    @SerializedName("play_stop_type")
    public String playStopType;

    /**
     * is_hotrank is a string flag, and this class does not restrict its values.
     */
    @SerializedName("is_hotrank")
    public String isHotRank;

    /**
     * 视频所在视频池类型
     */
    @SerializedName("from_channel_id")
    public String fromChannelId;

    @SerializedName("play_pos")
    public String playPos;

    @SerializedName("detail_page_source")
    public String detailPageSource;

    @SerializedName("detail_page_enter_type")
    public String detailPageEnterType;

    /**
     * request_id, real_req_id, new_request_id and search_request_id are separate keys. Each must
     * be set on its own, and none is derived from another.
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * request_dt holds the request time as a string under a key that does not match the field
     * name.
     */
    @SerializedName("request_dt")
    public String requestTime;

    /** 视频播放器类型 */
    @SerializedName("videoplayer_type")
    public String videoPlayerType;

    /** 是否为推送 */
    @SerializedName("is_push")
    public String isPush;

    /**
     * 视频是否是段落
     */
    @SerializedName("video_type")
    public String videoType;

    /**
     * 用于视频多端上报，方便后台数据对齐。
     */
    @SerializedName("real_req_id")
    public String realReqId;

    /**
     * search_request_id
     * 在搜索场景下，需要在播放页面上报“请求搜索ID”，用于与搜索垫片数据对齐补全。
     */
    @SerializedName("search_request_id")
    public String searchRequestId;

    // alg_id，算法id
    @SerializedName("alg_id")
    public String algId;

    @SerializedName("new_request_id")
    public String newReqId;

    /**
     * refresh_cnt is a string here, while FullPlayerDataReportBean holds the same key as an int.
     */
    @SerializedName("refresh_cnt")
    public String refreshCnt;

    /**
     * current_page_id also appears in FullPlayerDataReportBean, where the field is named pagerId.
     */
    @SerializedName("current_page_id")
    public String currentPageId;

    // 视频时长,时间格式10:18
    @SerializedName("video_time")
    public String videoTime;

    @SerializedName("is_concise")
    public String isConcise;

    // 是否为第一次请求接口获取视频流信息
    @SerializedName("first_req")
    public String firstReq;

    // 是否为第一次请求后的首个播放
    @SerializedName("first_req_firstPlay")
    public String firstPlay;

    // 播放耗时
    @SerializedName("playCostTime")
    public String playCostTime;

    // 网速
    @SerializedName("netSpeed")
    public String netSpeed;

    // 是否为缓存视频
    @SerializedName("is_cache_video")
    public int isCachedVideo;

    // 播放端生成上报
    @SerializedName("play_id")
    public String playId;

    // 发布者uuid
    @SerializedName("up_id")
    public String upId;

    // 内容来源
    @SerializedName("up_source")
    public String upSource;

    /**
     * The share_cnt, praise_cnt and comment_cnt counts are strings. praiseNum and commentNum end
     * in Num even though their keys end in cnt.
     */
    @SerializedName("share_cnt")
    public String shareCount;

    @SerializedName("praise_cnt")
    public String praiseNum;

    // 视频评分
    @SerializedName("ctrInfo")
    public String ctrInfo;

    @SerializedName("comment_cnt")
    public String commentNum;
    /**
     * extra_info is a free-form string, and nothing here checks its content.
     */
    @SerializedName("extra_info")
    public String extraInfo;

    //通用信息类扩展字段
    //程序包名或id
    @SerializedName("src_app_package")
    public String srcAppPackage;
    //程序版本号或build
    @SerializedName("src_app_version_code")
    public String srcAppVersionCode;
    //是否上滑推荐的视频
    @SerializedName("is_manual_operation")
    public Integer isManualOperation;

    //广告大数据平台对视频的分类
    @SuppressFBWarnings("UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD")
    public String category;
    /**
     * flowsave_mode is a string, unlike isClearScreen below.
     */
    @SerializedName("flowsave_mode")
    public String flowSaveMode;

    /**
     * isClearScreen and isCachedVideo are ints and serialize as 0 when unset, while
     * isManualOperation is an Integer and stays null until assigned.
     */
    @SerializedName("is_clearscreen_mode")
    public int isClearScreen;

    /** 清屏模式下，从最后一次播放到清屏的时长 */
    @SerializedName("cur_time")
    public String curTime;

    // multi-feed 模式下的混排参数
    @SerializedName("mix_info")
    public String mixInfo;
    // multi-feed 模式下固定的动态插卡id
    @SerializedName("mix_seesionid")
    public String mixSessionId;

    /**
     * utm_click
     */
    @SerializedName("click_id")
    public String clickId;

    /**
     * 用于开启半屏卡后，全屏详情页透出的cp信息
     */
    @SerializedName("cp_json")
    public String cpJson;

    /**
     * 是否去广告的内容,1为是，空为不是
     */
    @SerializedName("is_native_business")
    public String isNativeBusiness;
    /**
     * 横屏模式标识
     */
    @SerializedName("landscape_trace_id")
    public String landscapeTraceId;

    /**
     * 搜索相关信息
     */
    @SerializedName("search_info")
    public String searchInfo;

    /**
     * 播放剧集相关字段
     */
    @SerializedName("playlet_info")
    public String playletReportInfo;

    /**
     * 浏览过程中上报曝光中的标签信息，json模式：array:string
     */
    @SerializedName("ctrinfo_list")
    public String ctrinfoList;

    /**
     * is_playlet
     */
    @SerializedName("is_playlet")
    public String isPlaylet;

}
