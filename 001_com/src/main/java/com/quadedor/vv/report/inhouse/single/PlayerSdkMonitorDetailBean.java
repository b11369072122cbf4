/*
 * Builds the detail payload of a player-SDK alert. Each constructor fills one field, and toJson
 * encodes the whole object through JsonUtils.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.vivo.playengine.monitor.cover.CoverInfo;

import java.util.List;

/**
 * PlayerSdk异常告警字段详情页
 */
@Keep
public class PlayerSdkMonitorDetailBean {

    @SerializedName("anomaly_count ")
    public String anomalyCount;

    @SerializedName("description")
    public String description;

    @SerializedName("cover_infos")
    public String coverInfos;

    @SerializedName("player_infos")
    public String playerInfos;

    @SerializedName("audio_time_ns")
    public String audioTimeNs;

    @SerializedName("video_time_ns")
    public String videoTimeNs;

    @SerializedName("drift_ns")
    public String driftNs;



    public PlayerSdkMonitorDetailBean(List<CoverInfo> coverInfos) {
        // Stores the cover list already encoded as a JSON string, so encoding this object later
        // nests the list as text rather than as an array.
        this.coverInfos = JsonUtils.encode(coverInfos);
    }

    public PlayerSdkMonitorDetailBean(long anomalyCount) {
        // For example, 7 becomes "7".
        this.anomalyCount = String.valueOf(anomalyCount);
    }

    /**
     * Leaves every field null for callers to set directly.
     */
    public PlayerSdkMonitorDetailBean() {

    }

    public String toJson() {
        return JsonUtils.encode(this);
    }
}
