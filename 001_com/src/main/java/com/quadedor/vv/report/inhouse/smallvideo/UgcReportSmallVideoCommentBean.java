/*
 * Base report for comment actions on a short video, extended by the exposure and close beans,
 * which add their own fields on top. Gson writes each field under its @SerializedName key.
 * commentId starts as an empty string, so unlike the other unset fields it is written out.
 */
package com.quadedor.vv.report.inhouse.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcReportSmallVideoCommentBean {
    @SerializedName("content_id")
    public String contentId;
    //视频上传者
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("request_dt")
    public String requestTime;

    //每条视频的请求id
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("alg_id")
    public String algId;
    //每个评论的评论id
    @SerializedName("comment_id")
    public String commentId = "";
    @SerializedName("current_page_id")
    public String currentPageId;
    @SerializedName("page_source_id")
    public String pageSourceId;
    @SerializedName("videoplayer_type")
    public String videoPlayerType;
    @SerializedName("from_channel_id")
    public String channelId;
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("comment_level")
    public String commentLevel;
    @SerializedName("input_box_src")
    public String inputBoxSrc;
    @SerializedName("comment_pos")
    public String commentPos;

    /**
     * Fills only the six fields that identify the request and the video; the page, player, channel
     * and comment fields stay null until the caller assigns them.
     */
    public UgcReportSmallVideoCommentBean(String requestId, String requestTime, String algId, String contentId, String upId, String upSource) {
        this.requestId = requestId;
        this.requestTime = requestTime;
        this.algId = algId;
        this.contentId = contentId;
        this.upId = upId;
        this.upSource = upSource;
    }

    /**
     * No-argument form for callers that set every field directly.
     */
    public UgcReportSmallVideoCommentBean() {
        super();
    }
}
