/*
 * Reports a brightness or volume change with the content id, uploader id and detail page source,
 * each under a snake_case key.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class BrightAndVolumeBean {

    @SerializedName(value = "content_id")
    public String contentId;

    @SerializedName(value = "up_id")
    public String upId;

    @SerializedName(value = "detail_page_source")
    public String detailPageSource;
}
