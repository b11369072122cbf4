/*
 * Reports a tap on the back icon in the immersive UGC page, with request, uploader, content and
 * algorithm ids.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcSdkImmersiveBackIconReportBean {

    @SerializedName(value = "request_id")
    public String requestId;

    @SerializedName(value = "up_source")
    public String upSource;

    @SerializedName(value = "up_id")
    public String upId;

    @SerializedName(value = "content_id")
    public String contentId;

    @SerializedName(value = "alg_id")
    public String algId;
}
