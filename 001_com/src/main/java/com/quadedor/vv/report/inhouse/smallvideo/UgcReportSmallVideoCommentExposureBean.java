/*
 * Comment panel exposure report: the comment base bean plus the comment_page_src key.
 */
package com.quadedor.vv.report.inhouse.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 评论面板曝光
 */
@Keep
public class UgcReportSmallVideoCommentExposureBean extends UgcReportSmallVideoCommentBean {
    @SerializedName("comment_page_src")
    public String commentPageSrc;

    /**
     * Passes the six identity values to the base constructor before adding the panel source.
     */
    public UgcReportSmallVideoCommentExposureBean(String requestId, String requestTime, String algId, String contentId, String upId, String upSource, String commentPageSrc) {
        super(requestId, requestTime, algId, contentId, upId, upSource);
        this.commentPageSrc = commentPageSrc;
    }
}
