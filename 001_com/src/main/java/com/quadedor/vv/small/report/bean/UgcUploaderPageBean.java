/*
 * Reports an uploader page visit with request, uploader and content ids. detailPageSource starts
 * as "-1", so that value is sent unless the caller sets it.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcUploaderPageBean {

    @SerializedName(value = "request_id")
    public String requestId;

    @SerializedName(value = "up_source")
    public String upSource;

    @SerializedName(value = "up_id")
    public String upId;

    @SerializedName(value = "content_id")
    public String contentId;

    /**
     * 详情页上一级页面（透传上一级个页面）
     */
    @SerializedName(value = "detail_page_source")
    public String detailPageSource = "-1";
}
