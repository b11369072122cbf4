/*
 * Extends the base small-video comment report with what a comment send carries: word count, emoji
 * id and source, first-request flag, floor position, comment count, search word and short-drama
 * data. Build it empty and fill the public fields, or use the nine-argument constructor, which
 * sets the shared base fields plus level, first request and position.
 */
package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentBean;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

// 发布评论上报信息
@Keep
public class UgcReportSmallVideoCommentSendBean extends UgcReportSmallVideoCommentBean {

    /**
     * Leaves every field null for callers that assign them one at a time.
     */
    public UgcReportSmallVideoCommentSendBean() {
    }

    /**
     * The other send fields, such as emoji and word count, are not touched here and must be set
     * afterwards.
     */
    public UgcReportSmallVideoCommentSendBean(String requestId, String contentId, String contentType,
                                              String currentPageId, String pageSourceId, String sendSrc, String levelId, String firstReq, String position) {
        super(requestId, contentId, contentType, currentPageId, pageSourceId, sendSrc);
        this.commentLevel = levelId;
        this.firstReq = firstReq;
        this.posId = position;
    }
    // 评论输入框字数
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    @SerializedName("comment_word_count")
    public String commentWordCount;

    // 表情id
    @SerializedName("emoji_id")
    public String emojiId;

    // 表情来源
    @SerializedName("emoji_src")
    public String emojiSrc;

    // 首次请求
    @SerializedName("first_req")
    public String firstReq;

    // 楼层位置
    @SerializedName("pos_id")
    public String posId;

    /**
     * Comment count as a String, written as comment_cnt.
     */
    @SerializedName("comment_cnt")
    public String commentNum;

    // 搜索词
    @SerializedName("search_word")
    public String searchWord;

    /**
     * Short-drama flag as a String, written as is_playlet; playletReportInfo carries the matching
     * details.
     */
    @SerializedName("is_playlet")
    public String isPlaylet;

    // 短剧信息
    @SerializedName("playlet_info")
    public String playletReportInfo;

}
