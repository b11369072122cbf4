/*
 * Reports a comment being sent, with the detail page source, source id, server request id, content
 * type and current page id.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QuickCommentReportBean {

    /**
     * Send-source codes, quick comment versus comment icon; no field in this class stores them.
     */
    public static final int SEND_SRC_QUICK = 1;
    public static final int SEND_SRC_COMMENT_ICON = 2;

    /**
     * 详情页来源（透传上一级页面）
     */
    @SerializedName("detail_page_source")
    public String pageSource;

    /**
     * 页面来源ID（取详情页来源为slide时的UPID）
     */
    @SerializedName("page_source_id")
    public String pageSourceId;

    /**
     * 请求id（服务器返回）
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * 内容类型（0：视频音频、1：分享小视频）
     */
    @SerializedName("content_type")
    public String contentType;

    /**
     * 当前页面ID
     */
    @SerializedName("current_page_id")
    public String currentPageId;
}
