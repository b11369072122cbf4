/*
 * Report payload for a download button; each SerializedName sets the snake_case key Gson uses for
 * that field when serializing or parsing.
 */
package com.quadedor.vv.small.download.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DownloadReportBean {
    @SerializedName("button_source")
    public int buttonSource;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("download_button_status")
    public int downloadButtonStatus;
    @SerializedName("video_pos_id")
    public int videoPosId;
}
