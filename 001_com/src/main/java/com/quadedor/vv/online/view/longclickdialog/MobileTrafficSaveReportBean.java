package com.quadedor.vv.online.view.longclickdialog;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** Fields of the traffic-save entry's exposure and click events of the long-click menu. */
@Keep
public class MobileTrafficSaveReportBean {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("up_id")
    public String upId;
    /** Click: "1" turned on, "0" turned off. */
    @SerializedName("button_status")
    public String buttonStatus;
}
