/*
 * Gson-mapped record of a comment-report event. Each @SerializedName fixes the JSON key whatever
 * the Java field is called, and @Keep stops code shrinking from removing or renaming the class.
 */
package com.quadedor.vv.comment.accusation;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CommentAccusationReportBean {
    @SerializedName("content_id")
    public String contentId;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("tip_label")
    public String tipLabel;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("cmt_popup_content")
    public String cmtPopContent;

    @SerializedName("comment_level")
    public String commentLevel;

    @SerializedName("comment_pos")
    public String commentPos;

    @SerializedName("videoplayer_type")
    public String videoPlayerType;

    @SerializedName("comment_id")
    public String commentId;

    /**
     * Sets only the content id. Every other field stays null and, under Gson's default settings,
     * is left out of the JSON.
     */
    public CommentAccusationReportBean(String contentId) {
        this.contentId = contentId;
    }

    public CommentAccusationReportBean(String contentId,
        String tipLabel, String upSource, String upId) {
        this.contentId = contentId;
        this.tipLabel = tipLabel;
        this.upSource = upSource;
        this.upId = upId;
    }
}
