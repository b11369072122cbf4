/*
 * Extra ad details serialized by Gson. Annotated fields use their given JSON keys, while token,
 * dspId, playUrl, coverUrl, adStyle and payEcpm are written under their Java names.
 */
package com.quadedor.news.ad.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报埋点监控额外信息
 */
@Keep
public class KNAdMonitorExtraInfoReportData {

    @SerializedName(value = "file_flag")
    public int fileFlag;
    @SerializedName(value = "ad_title")
    public String adTitle;
    public String token;
    @SerializedName(value = "materialids_id")
    public String materialId;
    @SerializedName(value = "advertise_positionid_id")
    public String advertisePositionId;
    /**
     * Boxed Long, so it can stay null when no ad id is set.
     */
    @SerializedName(value = "adid")
    public Long adId;
    @SerializedName(value = "aduuid")
    public String adUuid;
    public int dspId;   // 广告平台Id
    public String playUrl;
    public String coverUrl;
    public int adStyle; // 广告样式
    public long payEcpm; // 广告 Ecpm
}
