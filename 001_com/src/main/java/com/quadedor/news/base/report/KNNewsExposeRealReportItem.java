/*
 * Gson-mapped record of one news card exposure: algorithm and request ids, entrance and source,
 * card, cover and root sizes, count, duration and content id, all as strings. Unlike
 * KNNewsExposeReportItem it has no alg_concat_id and is not an ExposeDataProvider.
 */
package com.quadedor.news.base.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KNNewsExposeRealReportItem {
    @SerializedName("alg_id")
    public String algId;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("host_entrance")
    public String hostEntrance;
    @SerializedName("host_source")
    public String hostSource;
    @SerializedName("card_size")
    public String cardSize;
    @SerializedName("count")
    public String count;
    @SerializedName("dur")
    public String dur;
    /**
     * The field contentType is written under the key row2_content_type.
     */
    @SerializedName("row2_content_type")
    public String contentType;
    @SerializedName("cover_width")
    public String coverWidth;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("cover_height")
    public String coverHeight;
    @SerializedName("root_width")
    public String rootWidth;
    @SerializedName("root_height")
    public String rootHeight;

}
