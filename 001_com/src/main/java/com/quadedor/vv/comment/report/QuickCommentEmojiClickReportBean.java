/*
 * Holds the request id, content id and content type for a quick-comment emoji click report; Gson
 * writes each public field under its annotated snake_case key.
 */
package com.quadedor.vv.comment.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QuickCommentEmojiClickReportBean {
    /**
     * 唯一标识
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * 内容id
     */
    @SerializedName("content_id")
    public String contentId;

    /**
     * 内容类型
     */
    @SerializedName("content_type")
    public String contentType;

    /**
     * Stores the three arguments as given, with no checks, so null arguments stay null.
     */
    public QuickCommentEmojiClickReportBean(String requestId, String contentId, String contentType) {
        this.requestId = requestId;
        this.contentId = contentId;
        this.contentType = contentType;
    }
}
