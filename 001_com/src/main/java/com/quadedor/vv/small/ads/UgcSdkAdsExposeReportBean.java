/*
 * Gson-mapped payload for reporting an ad exposure, with each field written under its
 * @SerializedName key.
 */
package com.quadedor.vv.small.ads;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class UgcSdkAdsExposeReportBean {
    @SerializedName("adStyle")
    public int adStyle; //广告样式
    @SerializedName("expose_type")
    public int exposeType; //曝光类型
    @SerializedName("materialids_id")
    public String materialId; //素材id
    @SerializedName("advertise_positionid_id")
    public String advertisePositionId; //广告位id
    @SerializedName("advertise_id")
    public String advertiseId; //广告id
    @SerializedName("token")
    public String token;
    /**
     * Unlike AdsMonitorReportData, fileFlag and adStyle are ints here, and the key is "fileFlag"
     * rather than "file_flag".
     */
    @SerializedName("fileFlag")
    public int fileFlag; //文件标识
}
