/*
 * Reports a slide to an uploader from the video page. It names the request, uploader, content,
 * detail page source, page source id, collection, content type (0 for a whole collection, 1 for a
 * single video), current page and episode number.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The field aggregationId is written under "collection_id", so its name and key differ.
 */
@Keep
public class VideoPageUploaderSlideBean {

    /**
     * 请求id（服务器返回）
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * UP主来源（取当前页面来源为信息流的UP主）
     */
    @SerializedName("up_source")
    public String upSource;

    /**
     * UP主id
     */
    @SerializedName("up_id")
    public String upId;

    /**
     * contentId
     */
    @SerializedName("content_id")
    public String contentId;

    /**
     * 详情页上一级页面（透传上一级页面）
     */
    @SerializedName("detail_page_source")
    public String detailPageSource;

    /**
     * 页面来源ID（取详情页来源为slide时的UPID）
     */
    @SerializedName("page_source_id")
    public String pageSourceId;

    /**
     * 合集id
     */
    @SerializedName(value = "collection_id")
    public String aggregationId;

    /**
     * 0：整个合集（合集引导排版页），
     * 1：单个视频（封面页）
     */
    @SerializedName("content_type")
    public String contentType;

    /**
     * 当前页面ID
     */
    @SerializedName("current_page_id")
    public String currentPageId;

    /**
     * 集数、排挤
     */
    @SerializedName("num")
    public String num;
}
