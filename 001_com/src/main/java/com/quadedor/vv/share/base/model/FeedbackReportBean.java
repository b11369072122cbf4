/*
 * A serializable report record whose camelCase fields Gson reads and writes under the snake_case
 * keys in each @SerializedName; for example, problemDescription appears as "problem_description".
 * Renaming a Java field leaves the JSON unchanged, but editing an annotation value changes the key
 * on the wire. Every field is a String, including requestDt, so callers format numbers and times
 * themselves.
 */
package com.quadedor.vv.share.base.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class FeedbackReportBean implements Serializable {

    @SerializedName("feedback_problem")
    public String problem;

    @SerializedName("problem_description")
    public String problemDescription;

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("request_dt")
    public String requestDt;

    @SerializedName("current_page_id")
    public String currentPageId;

    @SerializedName("page_source_id")
    public String pageSourceId;

    @SerializedName("video_from")
    public String videoFrom;

    @SerializedName("pos_id")
    public String posId;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("first_req")
    public String firstReq;

}
