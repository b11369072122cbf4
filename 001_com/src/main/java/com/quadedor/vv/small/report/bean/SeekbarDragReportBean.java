package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 视频进度条拖动 bean
 */
@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class SeekbarDragReportBean {

    /**
     * 当前页面ID
     */
    @SerializedName(value = "current_page_id")
    public String currentPageId;

    /**
     * 进度条拖动方向：1，向左拖动；2，向右拖动
     */
    @SerializedName(value = "drag_direction")
    public String dragDirection;

    /**
     * UP主ID
     */
    @SerializedName(value = "up_id")
    public String upId;

    /**
     * UP主来源
     */
    @SerializedName(value = "up_source")
    public String upSource;

    /**
     * content id
     */
    @SerializedName(value = "content_id")
    public String contentId;

    /**
     * 详情页上一级页面（透传上一级个页面）
     */
    @SerializedName(value = "detail_page_source")
    public String detailPageSource;
}
