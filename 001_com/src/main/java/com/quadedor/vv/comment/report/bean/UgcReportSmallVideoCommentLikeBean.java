/*
 * Extends the comment-more report with the liker's user type and the praise status for a comment
 * like.
 */
package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

// 评论点赞上报信息
@Keep
public class UgcReportSmallVideoCommentLikeBean extends UgcReportSmallVideoCommentMoreBean {

    @SerializedName("like_user_type")
    public String likeUserType;

    // 点赞状态
    @SerializedName("praise_status")
    public String pariseStatus;

    /**
     * Passes the first seven values up to the more-bean constructor, which also sets commentId,
     * then puts the level argument into the inherited commentLevel field and stores the praise
     * status; likeUserType stays null until assigned.
     */
    public UgcReportSmallVideoCommentLikeBean(String requestId, String contentId, String contentType, String currentPageId,
                                              String pageSourceId, String sendSrc, String commentId, String lelvelId, String pariseStatus) {
        super(requestId, contentId, contentType, currentPageId, pageSourceId, sendSrc, commentId);
        this.commentLevel = lelvelId;
        this.pariseStatus = pariseStatus;
    }
}
