/*
 * Holds the request and content ids that ReportFacade JSON-encodes into alg_concat_id, under the
 * SerializedName keys request_id and content_id.
 */
package com.quadedor.vv.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Bean for 上报日志参数：request_id,content_id
 *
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
