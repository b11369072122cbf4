/*
 * One play-URL swap report for a video from a specific entry; Gson writes each field under its
 * @SerializedName key.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 特定入口视频播放换链上报
 */
@Keep
public class UgcPlaySwapUrlReportBean {
    /**
     * Every field defaults to the text "null", so an unset field is still written as a string
     * rather than dropped like a Java null.
     */
    private static final String EMPTY = "null";
    @SerializedName("content_id")
    public String contentId = EMPTY;
    @SerializedName("url_change_reason")
    public String swapReason = EMPTY;
    @SerializedName("invalid_play_url")
    public String playUrl = EMPTY;
    @SerializedName("invalid_url_error_code")
    public String invalidUrlCode = EMPTY;

}
