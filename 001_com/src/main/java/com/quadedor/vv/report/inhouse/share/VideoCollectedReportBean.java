/*
 * Holds the collect-button report for one video; buttonName is a plain string, and the class
 * offers COLLECTED and DIS_COLLECTED as values for it.
 */
package com.quadedor.vv.report.inhouse.share;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VideoCollectedReportBean {

    /**
     * Value strings for button_name; nothing here checks that buttonName holds one of them.
     */
    public static final String COLLECTED = "1";

    public static final String DIS_COLLECTED = "2";

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("detail_page_source")
    public String detailPageSource;

    //视频请求时间
    @SerializedName("request_dt")
    public String requestTime;

    //收藏按钮状态
    @SerializedName("button_name")
    public String buttonName;
}
