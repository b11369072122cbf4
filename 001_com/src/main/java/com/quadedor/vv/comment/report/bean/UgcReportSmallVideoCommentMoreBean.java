/*
 * Adds a comment id and a comment page source to the base small-video comment report for actions
 * on a single comment; the like report builds on it.
 */
package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;

// 评论更多操作上报信息
@Keep
public class UgcReportSmallVideoCommentMoreBean extends UgcReportSmallVideoCommentBean {
    @SerializedName("comment_page_src")
    public String commentSrc;

    /**
     * Forwards six values to the base constructor and sets the inherited commentId; commentSrc is
     * not set here and stays null until a caller assigns it.
     */
    public UgcReportSmallVideoCommentMoreBean(String requestId, String contentId, String contentType, String currentPageId,
                                              String pageSourceId, String sendSrc, String commentId) {
        super(requestId, contentId, contentType, currentPageId, pageSourceId, sendSrc);
        this.commentId = commentId;
    }
}
