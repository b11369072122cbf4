/*
 * Holds the fields of one autoplay trace report, including the fields set by
 * DoubleColumnDynamicReportHelper before it posts the bean through KnReporter.postTraceEvent. Each
 * SerializedName annotation gives the key Gson uses for that field. Most values, durations and
 * positions included, are kept as strings, while pageScene and the dynamic cover fields are ints.
 */
package com.quadedor.news.autoplay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.news.report.ReportBaseBean;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Description: 自播数据上报基础类
 *
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class KNNewsAutoPlayDataBigReportBean extends ReportBaseBean {
    // 视频id
    @SerializedName("content_id")
    public String videoId;
    /**
     * Current time of the report, as a string.
     */
    @SerializedName("cur_time")
    public String curTime;
    // 视频顺序
    @SerializedName("content_position")
    public String position;
    // 视频时长
    @SerializedName("video_time")
    public String videoTime;
    // 播放时长
    @SerializedName("play_time")
    public String playTime;
    // 视频播放地址
    @SerializedName("play_url")
    public String playUrl;

    /**
     * String flag: the dynamic cover reports send "0" here.
     */
    @SerializedName("is_ad")
    public String isAd;
    // 动态海报id
    @SerializedName("cover_id")
    public String coverId;
    // 广告id
    @SerializedName("advertise_id")
    public String advertiseId;
    // 请求流程id
    @SerializedName("request_id")
    public String requestId;
    // 来源
    @SerializedName("host_source")
    public String hostSource;
    /**
     * Scene of the page that played the video; the dynamic cover reports send 0.
     */
    @SerializedName("page_scene")
    public int pageScene;
    /**
     * Player error text; the error report puts the literal "null" here when the message is empty.
     */
    @SerializedName("play_fail_error_msg")
    public String playFailErrorMsg;
    /**
     * Player error code, copied as given.
     */
    @SerializedName("play_fail_error_code")
    public String playFailErrorCode;
    // 动态海报开关
    @SerializedName("dynamic_cover_switch")
    public int dynamicCoverSwitch;
    // 动态海报第一位标签
    @SerializedName("dynamic_first_category")
    public int dynamicFirstCategory;
    // 动态海报播放耗时
    @SerializedName("dynamic_play_cost_time")
    public String dynamicPlayCostTime;
    // 双列流布局用户行为id
    @SerializedName("double_column_session_id")
    public String doubleColumnSessionId;
}
