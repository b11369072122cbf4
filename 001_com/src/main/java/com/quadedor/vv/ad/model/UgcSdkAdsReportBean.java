/*
 * Ad report fields added to the base monitor report data. Each @SerializedName gives the JSON key
 * Gson uses, which often differs from the Java field name.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.ad.report.AdRenderBaseMonitorReportData;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class UgcSdkAdsReportBean extends AdRenderBaseMonitorReportData {
    @SerializedName(value = "expose_type")
    public int exposeType;

    /**
     * Gson writes clickType under the key advertising_hot_spots, so readers of the JSON must use
     * that key.
     */
    @SerializedName(value = "advertising_hot_spots")
    public int clickType;

    /**
     * The field is named haseCoupon but is written under has_coupon.
     */
    @SerializedName(value = "has_coupon")
    public int haseCoupon;

    @SerializedName(value = "ad_type")
    public int adType;

    @SerializedName(value = "advertise_positionid_id")
    public String advertisePositionId;

    @SerializedName(value = "materialids_id")
    public String materialId;

    @SerializedName(value = "advertise_id")
    public String advertiseId;

    @SerializedName(value = "insert_position")
    public String insertPosition;

    @SerializedName(value = "token")
    public String token;

    public int fileFlag;
}
