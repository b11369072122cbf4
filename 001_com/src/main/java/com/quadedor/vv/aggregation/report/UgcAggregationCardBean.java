/*
 * Gson-serialized report payload for an aggregation card, keyed in snake_case: aggregation and
 * content ids, page ids, request id, uploader id and source.
 */
package com.quadedor.vv.aggregation.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcAggregationCardBean {
    @SerializedName("collection_id")
    public String aggregationId;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("current_page_id")
    public String currentPageId;
    /**
     * The play position is carried as a String under the collection_playpos key.
     */
    @SerializedName("collection_playpos")
    public String num;
    @SerializedName("page_source_id")
    public String pageSourceId;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
}
