/*
 * Holds the pin-to-top button report for one video, sent under the annotated keys; unlike the
 * collect report, it has no request_id.
 */
package com.quadedor.vv.report.inhouse.share;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VideoToppedReportBean {

    /**
     * Values offered for buttonName; the field itself accepts any string.
     */
    public static final String TOPPED = "1";

    public static final String DIS_TOPPED = "2";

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

    //置顶按钮状态
    @SerializedName("button_name")
    public String buttonName;
}
