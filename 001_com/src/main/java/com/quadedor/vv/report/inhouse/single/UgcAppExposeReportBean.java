/*
 * Gathers app startup metrics into one report: launch-stage timestamps and durations, the first
 * feed and detail requests, first video playback, and CPU and memory usage. The fields are public
 * and filled by callers before serialization, and the class holds no logic.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

// 启动页上报数据结构体
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
@Keep
public class UgcAppExposeReportBean {

    /**
     * These are plain long values; the class applies no unit or conversion, so callers must agree
     * on one.
     */
    @SerializedName("player_create")
    public long playerCreate;

    @SerializedName("player_start")
    public long playerStart;

    @SerializedName("mem_usage")
    public float memUsage;

    @SerializedName("cpu_usage")
    public float cpuUsage;

    @SerializedName("app_time")
    public long applicationTime;

    @SerializedName("startup_task")
    public String startupTask;

    @SerializedName("is_first_startup")
    public boolean isFirstStartup;

    @SerializedName("app_startup_time")
    public long appStartupTime;

    @SerializedName("splash_time")
    public long splashTime;

    @SerializedName("main_time")
    public long mainTime;

    @SerializedName("privacy_auth_time")
    public long privacyAuthTime;

    @SerializedName("has_permission_dialog")
    public boolean hasPermissionDialog;

    /**
     * Stage milestones from deeplink start to main-screen render, each stored as a separate long.
     */
    @SerializedName("deeplink_start")
    public long deeplinkStart;

    @SerializedName("app_start")
    public long appStart;

    @SerializedName("splash_activity_start")
    public long splashStart;

    @SerializedName("main_activity_start")
    public long mainActivityStart;

    @SerializedName("main_render_time")
    public long mainRenderTime;

    /**
     * isCacheTime is an int flag, while isVideoCache below is a boolean.
     */
    @SerializedName("is_cache_time")
    public int isCacheTime;

    /**
     * Has no SerializedName, so with a default Gson setup it is written under its field name
     * "duration".
     */
    public String duration;

    @SerializedName("is_video_cache")
    public boolean isVideoCache;

    @SerializedName("is_video_play")
    public boolean isVideoPlay;

    @SerializedName("first_video_start_time")
    public long firstVideoStartTime;

    @SerializedName("sp_init_num")
    public int spInitNum;

    @SerializedName("sp_init_time")
    public long spInitTime;

    /**
     * Start, end and result of the first feed pull; the result is a long, not a boolean.
     */
    @SerializedName("feeds_request_start")
    public long feedsRequestStart;//首次feeds拉取数据开始时间

    @SerializedName("feeds_request_end")
    public long feedsRequestEnd;//首次feeds拉取数据结束的时间

    @SerializedName("feeds_request_res")
    public long feedsRequesResult;//首次feeds拉取数据的结果


    @SerializedName("detail_request_start")
    public long detailRequestStart;//首次详情页请求的开始时间

    @SerializedName("detail_request_end")
    public long detailRequestEnd;//首次详情页请求的结束时间

    @SerializedName("window_focus_change_ts")
    public long windowFocusChangeTs;//窗口焦点变化的时间

    /**
     * detail_exception and cache_type are int codes that callers set.
     */
    @SerializedName("detail_exception")
    public int detailException;

    @SerializedName("recommend_data_immediate")
    public boolean appRecommendImmediate;

    @SerializedName("recommend_data_from")
    public String appRecommendDataFrom; // 推荐页数据的来源

    @SerializedName("cache_type")
    public int cacheType; // 缓存类型

    @SerializedName("dp_url")
    public String dpUrl;//deeplink 的地址

    @SerializedName("play_error_code")
    public String playErrorCode;//播放器抛出的错误码

    /**
     * The retry count, retry time and video count are floats, so under Gson they serialize with a
     * decimal point; for example, 2 becomes 2.0.
     */
    @SerializedName("play_retry_num")
    public float playRetryNum;//重试播放的次数

    @SerializedName("play_retry_time")
    public float playRetryTime;//重试播放的总耗时

    @SerializedName("play_video_count")
    public float playVideoCount;//播放视频的数量
}
