/*
 * Plain data record for the ad_extra_info part of a render monitoring report. Only the fields
 * marked with @SerializedName get custom keys. Gson writes the rest (adStyle, playUrl, coverUrl,
 * dspId, payEcpm, token) under their Java field names, so renaming any of them changes the JSON.
 */
package com.quadedor.vv.ad.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 广告上报监控的Extra Info字段信息
 */
@Keep
public class AdRenderMonitorExtraInfoReportData {

    @SerializedName("adid")
    public Long adId;
    @SerializedName("ad_title")
    public String adTitle;
    @SerializedName("advertise_positionid_id")
    public String advertisePositionId;
    @SerializedName("aduuid")
    public String adUuid;
    //文件flag字段
    @SerializedName("file_flag")
    public int fileFlag;
    //广告组件ID
    @SerializedName("materialids_id")
    public String materialId;
    //广告样式
    public int adStyle;
    public String playUrl;
    public String coverUrl;
    //竞价广告的DSPID
    public int dspId;
    //竞价广告的ECPM值
    public long payEcpm;
    //竞价广告请求广告时，返回的token
    public String token;
}
