/*
 * Ad request monitoring record that adds request and response details to the inherited base
 * fields. Gson writes the superclass fields and these fields into one JSON object.
 */
package com.quadedor.news.ad.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报的埋点监控数据
 */
@Keep
public class KNAdMonitorReportData extends KNAdBaseMonitorReportData {

    /**
     * 请求广告返回类型，0-失败，1-填充广告 2-未填充广告
     */
    public static final String AD_RESPONSE_FAILED = "0";
    public static final String AD_RESPONSE_SUCCEED_DATA = "1";
    public static final String AD_RESPONSE_SUCCEED_NO_DATA = "2";

    @SerializedName(value = "response_code")
    public String responseCode;
    @SerializedName(value = "is_client_request")
    public String isClientRequestAd;
    @SerializedName(value = "response_type")
    public String responseType;
    @SerializedName(value = "request_time_diff")
    public String requestTimeDiff;
    @SerializedName(value = "request_position")
    public String requestPosition;
    @SerializedName(value = "insert_position")
    public String insertPosition;
    /**
     * Uses the same JSON key that advertisePositionId uses in the extra-info and exposure beans.
     */
    @SerializedName(value = "advertise_positionid_id")
    public String adPositionId;
    @SerializedName(value = "reqid")
    public String reqId;
    public String burialPointAdExtCode;
    public String burialPointAdMixStatus;
    public String burialPointAdStatus;  //广告状态信息
}
