/*
 * Pairs a request id with a content id. ImageLoadReportBean turns it into JSON for its algConcatId
 * string, and toString gives a log-friendly form.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 数据上报 请求相关字段封装
 */
@Keep
public class ReportRequestBean {

    @SerializedName("request_id")
    public String requestId;
    @SerializedName("content_id")
    public String contentId;

    @Override
    public String toString() {
        return "ReportRequestBean{" +
                "requestId='" + requestId + '\'' +
                ", contentId='" + contentId + '\'' +
                '}';
    }
}
