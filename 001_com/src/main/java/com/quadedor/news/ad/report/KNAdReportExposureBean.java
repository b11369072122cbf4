/*
 * Exposure report record built on the base monitoring fields. clickType is written as
 * advertising_hot_spots and haseCoupon as has_coupon. The FindBugs suppression covers public
 * fields that no code here reads, because Gson reads them by reflection.
 */
package com.quadedor.news.ad.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 曝光上报数据
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class KNAdReportExposureBean extends KNAdBaseMonitorReportData {

    @SerializedName(value = "ad_type")
    public int adType;
    @SerializedName(value = "advertising_hot_spots")
    public int clickType;
    @SerializedName(value = "ad_session_id")
    public String adSessionId;
    @SerializedName(value = "advertise_positionid_id")
    public String advertisePositionId;
    @SerializedName(value = "has_coupon")
    public int haseCoupon;
    @SerializedName(value = "expose_type")
    public int exposeType;
}
