/*
 * Report sent when a short-video detail page closes, extending the comment exposure bean with
 * duration, leave type, comment counts, first request and position. The constructor takes all
 * values as ready-made strings and forwards the identity fields up the constructor chain.
 * commentLikeNum, exposeNum and publishNum are static, shared by every instance, and are neither
 * read nor reset anywhere in this class.
 */
package com.quadedor.vv.report.inhouse.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * <p>
 * 短视频退出详情页上报
 */
@Keep
public class UgcReportSmallVideoCommentCloseBean extends UgcReportSmallVideoCommentExposureBean {

    public static final String PAGER_EXIT_BACKGROUND = "1";
    public static final String PAGER_EXIT_PAUSE = "2";

    /**
     * 全局静态变量来统计点赞数量
     */
    @SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    public static int commentLikeNum = 0;

    /**
     * 全局静态变量来统计曝光的评论数量（包括发表的与异步拉的评论）
     */
    public static int exposeNum = 0;

    /**
     * 发表（二级）评论的数量
     */
    public static int publishNum = 0;

    @SerializedName("duration")
    public String duration;
    @SerializedName("leave_type")
    public String leaveType;
    @SerializedName("publish_comment_num")
    public String publishCommentNum;
    @SerializedName("expose_comment_num")
    public String exposeCommentNum;
    @SerializedName("first_req")
    public String firstReq;
    @SerializedName("pos_id")
    public String posId;

    /**
     * leaveType is not among the parameters, so it stays null unless the caller assigns it after
     * construction; commentPageSrc goes to the exposure parent.
     */
    public UgcReportSmallVideoCommentCloseBean(String requestId, String requestTime, String algId, String contentId, String upId, String upSource, String duration, String commentPageSrc, String publishCommentNum, String exposeCommentNum, String firstReq, String posId) {
        super(requestId, requestTime, algId, contentId, upId, upSource, commentPageSrc);
        this.duration = duration;
        this.publishCommentNum = publishCommentNum;
        this.exposeCommentNum = exposeCommentNum;
        this.firstReq = firstReq;
        this.posId = posId;
    }

}
