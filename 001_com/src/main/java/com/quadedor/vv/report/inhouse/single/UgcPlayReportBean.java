/*
 * Holds one playback report for videos from a specific entry, with every metric as a public field
 * that Gson maps to the snake_case key in its @SerializedName. @Keep stops code shrinking from
 * renaming or removing the fields that reflection-based serialization reads. Callers fill the
 * fields directly, since the class has no constructor or logic.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 特定入口视频播放上报
 */
@Keep
public class UgcPlayReportBean {

    @SerializedName("content_id")
    public String contentId;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    /**
     * Field name and JSON key differ: this value goes out under end_time, not request_dt.
     */
    @SerializedName("end_time")
    public String requestDt;
    @SerializedName("caton_count")
    public String catonCount;
    @SerializedName("caton_time")
    public String catonTime;
    @SerializedName("no_seek_caton_count")
    public String noSeekCatonCount;
    @SerializedName("no_seek_caton_time")
    public String noSeekCatonTime;
    @SerializedName("no_seek_codec_count")
    public String noSeekCodecCatonCount;
    @SerializedName("no_seek_network_count")
    public String noSeekNetworkCatonCount;
    @SerializedName("buffer_info")
    public String bufferInfo;
    @SerializedName("buff_time")
    public String buffTime;
    @SerializedName("play_fail_times")
    public String playFailTimes;
    @SerializedName("play_fail_reason")
    public String playErrorReason;
    @SerializedName("player_type")
    public String playerType;
    /**
     * The only numeric field; as a primitive int it is always written, as 0 when never set, while
     * unset String fields stay null and Gson's default settings leave them out.
     */
    @SerializedName("is_cache_video")
    public int isCachedVideo;
    @SerializedName("is_final_fail")
    public String isFinalFail;
    @SerializedName("play_fail_cause_error_code")
    public String playFailCauseErrorCode;
    @SerializedName("play_fail_cause_error_msg")
    public String playFailCauseErrorMsg;
    @SerializedName("play_fail_error_code")
    public String playFailErrorCode;
    @SerializedName("play_fail_error_msg")
    public String playFailErrorMsg;
    @SerializedName("private_trace_id")
    public String traceId;
    @SerializedName("extra_info")
    public String extraInfo;

}
