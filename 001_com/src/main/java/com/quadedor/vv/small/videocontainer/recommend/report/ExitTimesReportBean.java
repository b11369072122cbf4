/*
 * Report payload that Gson serializes with uploader id, content id, refresh flag and click count,
 * all as strings under snake_case keys; @Keep stops shrinking from renaming these fields.
 */
package com.quadedor.vv.small.videocontainer.recommend.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ExitTimesReportBean {

    @SerializedName("up_id")
    public String uploaderId;
    @SerializedName("content_id")
    public String videoId;
    @SerializedName("is_refresh")
    public String isRefresh;
    @SerializedName("click_times")
    public String clickTimes;
}
