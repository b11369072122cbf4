/*
 * Exposure report for one collected video on the personal center page, carrying the video id,
 * position, upId and upSource, each keyed by SerializedName.
 */
package com.quadedor.vv.uploader.minecollections.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 个人中心视频收藏曝光上报数据
 */
@Keep
public class VideoCollectionExposedReportBean {
    @SerializedName("content_id")
    public String videoId;
    @SerializedName("pos_id")
    public String position;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
}
