package com.quadedor.vv.small.report.operate;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 运营位Banner数据上报实体类
 */
@Keep
@SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class OperateBannerDataReportBean {
    /**详情页来源*/
    @SerializedName("detail_page_source")
    public String detailPageSource;

    /**当前页面ID*/
    @SerializedName("current_page_id")
    public String currentPageId;

    /**视频ID*/
    @SerializedName("content_id")
    public String contentId;

    /**合集id*/
    @SerializedName("album_id")
    public String albumId;
}
