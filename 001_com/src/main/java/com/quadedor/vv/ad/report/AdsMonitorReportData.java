/*
 * Plain data record for an ad request monitoring report. It extends the base render record, so
 * Gson writes the inherited base fields in the same JSON object as these request fields. The three
 * burialPoint fields carry no @SerializedName and are written under their Java names.
 */
package com.quadedor.vv.ad.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 广告请求上报字段信息
 */
@Keep
public class AdsMonitorReportData extends AdRenderBaseMonitorReportData {
    /**
     * These three status strings are written under their camelCase field names, not snake_case
     * keys.
     */
    public String burialPointAdMixStatus;
    public String burialPointAdExtCode;
    public String burialPointAdStatus;
    //是否是客户端请求的广告
    @SerializedName("is_client_request")
    public String isClientRequestAd;
    @SerializedName("reqid")
    public String reqId;
    @SerializedName("response_type")
    public String responseType;
    @SerializedName("response_code")
    public String responseCode;
    //请求广告的耗时
    @SerializedName("request_time_diff")
    public String requestTimeDiff;
    @SerializedName("request_position")
    public String requestPosition;
    //广告位ID
    @SerializedName("advertise_positionid_id")
    public String adPositionId;
}
