/*
 * Gson-serialized report payload for a related video: content id, current and source page ids,
 * request id, uploader id and source, using the same keys as the aggregation card report minus its
 * collection fields.
 */
package com.quadedor.vv.aggregation.similar;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RelatedVideoReportBean {

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("current_page_id")
    public String currentPageId;

    @SerializedName("page_source_id")
    public String pageSourceId;

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("up_source")
    public String upSource;
}
