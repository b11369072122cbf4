/*
 * Describes a quick-comment report: page source and current page ids, content id and type, where
 * the comment was sent from, detail page source, hot word area status, input box source and
 * more-button location, all as Strings.
 */
package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QuickCommentReportBean {
    // 唯一标识
    @SerializedName("request_id")
    public String requestId;

    // 来源页标识id
    @SerializedName("page_source_id")
    public String pageSourceId;

    // 内容id
    @SerializedName("content_id")
    public String contentId;

    // 当前页标识id
    @SerializedName("current_page_id")
    public String currentPageId;

    // 发送评论的位置
    @SerializedName("send_src")
    public String sendSrc;

    // 内容类型
    @SerializedName("content_type")
    public String contentType;

    // 详情页来源
    @SerializedName("detail_page_source")
    public String pageSource;

    // 热词区域状态
    @SerializedName("hotword_area_status")
    public String hotWordAreaStatus;

    // 输入框区域来源
    @SerializedName("input_box_src")
    public String inputBoxSrc;

    // 更多按钮位置
    @SerializedName("more_button_location")
    public String moreButtonLocation;

}
