/*
 * One comment item's report within the comment panel, with the comment's id, author, reply and
 * praise counts, content type and source, each written by Gson under its @SerializedName key.
 */
package com.quadedor.vv.report.inhouse.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 评论面板中关键操作上报bean文件
 * <p>
 * 代表描述评论面板上的评论点赞评论
 */
@Keep
public class UgcReportSmallVideoCommentItemExposureBean {

    @SerializedName("content_id")
    public String contentId;
    @SerializedName("comment_id")
    public String commentId;
    @SerializedName("comment_upid")
    public String commentUpid;
    //评论的回复数
    @SerializedName("comment_reply_num")
    public String commentReplyNum;
    @SerializedName("comment_praise_cnt")
    public String commentPraiseCnt;
    @SerializedName("comment_content_type")
    public int commentContentType;
    @SerializedName("comment_source")
    public String commentSource;

    /**
     * Parameter order differs from field order: commentId comes before contentId, and since both
     * are Strings the compiler cannot catch the two arguments being swapped.
     */
    public UgcReportSmallVideoCommentItemExposureBean(String commentId, String contentId, String commentUpid, String commentReplyNum, String commentPraiseCnt, int commentContentType, String commentSource) {
        this.commentId = commentId;
        this.contentId = contentId;
        this.commentUpid = commentUpid;
        this.commentReplyNum = commentReplyNum;
        this.commentPraiseCnt = commentPraiseCnt;
        this.commentContentType = commentContentType;
        this.commentSource = commentSource;
    }
}
