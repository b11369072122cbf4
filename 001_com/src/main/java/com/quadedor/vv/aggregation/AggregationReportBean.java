/*
 * Holds the fields of one report event about a collection page, as public strings that Gson maps
 * to snake_case JSON keys through the SerializedName annotations. The Keep annotation keeps
 * shrinking tools from renaming or removing these fields, which would break that mapping.
 */
package com.quadedor.vv.aggregation;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AggregationReportBean {
    @SerializedName("channel_id")
    public String channelId;
    @SerializedName("search_request_id")
    public String searchRequestId;

    @SerializedName("from_position")
    public String fromPosition;
    /**
     * The Java name differs from the wire key, so this value is written as collection_id.
     */
    @SerializedName("collection_id")
    public String aggregationId;
    // 停留时长
    @SerializedName("duration")
    public String duration;

    @SerializedName("recommend_collection_id")
    public String sameAggregationId;
    @SerializedName("recommend_collection_pos")
    public String sameAggregationPos;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("module_name")
    public String moduleName;

    /**
     * Written under the key content_id, not under a key named after the field.
     */
    @SerializedName("content_id")
    public String videoId;
    @SerializedName("detail_page_source")
    public String pageSource;
    @SerializedName("page_source_id")
    public String pageSourceId;

    @SerializedName("pos_id")
    public String posId;

    /**
     * Written as collect_action.
     */
    @SerializedName("collect_action")
    public String store;
    @SerializedName("request_id")
    public String requestId;

    @SerializedName("current_page_id")
    public String pagerId;

    public AggregationReportBean() {
    }

    /**
     * Sets only the collection and video ids, and every other field stays null until it is
     * assigned.
     */
    public AggregationReportBean(String aggregationId, String videoId) {
        this.aggregationId = aggregationId;
        this.videoId = videoId;
    }
}
