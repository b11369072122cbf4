/*
 * Reports a quick-comment tag click as the request id plus the clicked hot word's name.
 */
package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

// 快捷评论tag点击上报
@Keep
public class QuickCommentClickReportBean {

    @SerializedName("request_id")
    public String requestId;

    /**
     * Written as hotword_name.
     */
    @SerializedName("hotword_name")
    public String hotWordName;

}
