/*
 * Plain Gson-mapped payload for an ad monitoring report. Each field is written under the JSON key
 * in its @SerializedName. The string constants are fixed codes that callers can place in the
 * String fields. @Keep stops shrinking from removing or renaming the fields that Gson reads by
 * reflection.
 */
package com.quadedor.vv.small.ads;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报广告监控数据
 */
@Keep
public class AdsMonitorReportData {
    /**
     * The codes are Strings, not ints, so they fit the String fields and serialize as quoted JSON
     * values.
     */
    public static final String AD_BROWSER_RESPONSE_FAILED = "0";
    public static final String AD_BROWSER_RESPONSE_SUCCEED_DATA = "1";
    public static final String AD_BROWSER_RESPONSE_SUCCEED_NO_DATA = "2";
    /**
     * Nothing in this class checks that imeiSource holds one of these IMEI_SOURCE_* codes.
     */
    public static final String IMEI_SOURCE_UGC = "0";
    public static final String IMEI_SOURCE_KUAISHOU = "301";
    public static final String IMEI_SOURCE_TOUTIAO = "302";

    @SerializedName("reqid")
    public String reqId;
    @SerializedName("positionid")
    public String adUuid;
    @SerializedName("token")
    public String token;
    @SerializedName("adStyle")
    public String adStyle;
    @SerializedName("is_native_business")
    public String isNativeAd;
    @SerializedName("is_client_request")
    public String isClientRequestAd;
    @SerializedName("is_double_column")
    public String isDoubleColumn;
    @SerializedName("imei_source")
    public String imeiSource;
    @SerializedName("file_flag")
    public String fileFlag;
    @SerializedName("response_type")
    public String responseType;
    @SerializedName("advertise_positionid_id")
    public String adPositionId;
    /**
     * adScene is the only int field, so it is never null. With Gson's default settings it is
     * always written, as 0 when unset, while null String fields are left out.
     */
    @SerializedName("ad_scene")
    public int adScene;
}
