package com.quadedor.vv.online.view.longclickdialog;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** Fields of the play speed click event of the long-click menu. */
@Keep
public class PlaySpeedReportBean {
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("page_source_id")
    public String pageSourceId;
    @SerializedName("current_page_id")
    public String currentPageId;
    @SerializedName("content_id")
    public String contentId;
    /** "1" 0.5x, "2" 1x, "4" 1.5x, "5" 2x, "6" 3x. */
    @SerializedName("play_speed")
    public String playSpeed;
}
