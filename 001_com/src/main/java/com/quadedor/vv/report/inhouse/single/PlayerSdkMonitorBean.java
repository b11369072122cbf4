/*
 * Holds one player-SDK anomaly alert: content and play ids, what was detected and how severe,
 * stream positions and counts, with further detail carried in a separate string field.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * PlayerSdk异常告警
 */
@Keep
public class PlayerSdkMonitorBean {

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("play_id")
    public String playId;

    @SerializedName("player_playstart_time")
    public String firstStartPlayTime;

    /**
     * The only int field; every other value travels as a string.
     */
    @SerializedName("is_sdk")
    public int isSdk;

    @SerializedName("detect_type")
    public String detectType;

    @SerializedName("error_type")
    public String errorType;

    @SerializedName("sub_error_type")
    public String subErrorType;

    @SerializedName("severity")
    public String severity;

    @SerializedName("play_url")
    public String playUrl;

    @SerializedName("anomaly_duration")
    public String anomalyDuration;

    @SerializedName("current_position")
    public String currentPosition;

    @SerializedName("start_position")
    public String startPosition;

    @SerializedName("total_duration")
    public String totalDuration;

    /**
     * The detection count, anomaly count and percent are plain strings, and this class does no
     * arithmetic between them.
     */
    @SerializedName("detect_count")
    public String detectCount;

    @SerializedName("anomaly_count")
    public String anomalyCount;

    @SerializedName("anomaly_percent")
    public String anomalyPercent;

    @SerializedName("anomaly_detail")
    public String anomalyDetail;
   }
