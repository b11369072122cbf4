package com.quadedor.vv.small.report.hotrank;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 热榜上报实体类
 */
@Keep
public class HotRankReportBean {
    /**
     * 内容id
     */
    @SerializedName("content_id")
    public String videoId;

    /**
     * 热榜id
     */
    @SerializedName("hotrank_id")
    public String rankId;

    /**
     * 热榜列表id
     */
    @SerializedName("hotrank_list_id")
    public String rankListId;

    /**
     * 热榜名称
     */
    @SerializedName("hotrank_name")
    public String rankName;

    /**
     * 热榜列表类型
     */
    @SerializedName("hotrank_list_type")
    public String hotListType;

    /**
     * 请求id
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * 热榜列表位置id
     */
    @SerializedName("pos_id")
    public String posId;

    /**
     * 热榜列表类型
     */
    @SerializedName("hostlist_type")
    public String hostListType;

    /**
     * 作者id
     */
    @SerializedName("up_id")
    public String upId;

    /**
     * 详情页来源
     */
    @SerializedName("detail_page_source")
    public String pageSource;

    /**
     * 作者来源
     */
    @SerializedName("up_source")
    public String upSource;

    /**
     * 来源页面id
     */
    @SerializedName("page_source_id")
    public String pageSourceId;

    /**
     * 当前页面id
     */
    @SerializedName("current_page_id")
    public String currentPageId;
}
