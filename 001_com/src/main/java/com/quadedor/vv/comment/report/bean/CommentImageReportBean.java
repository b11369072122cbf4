/*
 * Describes an image-comment action on the comment page: content and comment ids, operation type,
 * emoji id, tab, position and collect status, and the search word. Every value is a String that
 * Gson writes under the key in its annotation.
 */
package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

// 评论页: 图片评论上报数据封装类
@Keep
public class CommentImageReportBean {

    /**
     * Sent as request_id, the key every report bean in this package uses for the request
     * identifier.
     */
    @SerializedName("request_id")
    public String requestId;

    // 内容id
    @SerializedName("content_id")
    public String contentId;

    // 操作类型
    @SerializedName("operate_tp")
    public String operateType;

    // 表情id
    @SerializedName("emoji_id")
    public String emojiId;

    // 搜索关键字
    @SerializedName("search_word")
    public String searchWord;

    // 评论id
    @SerializedName("comment_id")
    public String commentId;

    // 表情收藏状态
    @SerializedName("emoji_collect_status")
    public String collectStatus;

    // 表情tab
    @SerializedName("emoji_tab")
    public String emojiTab;

    // 表情位置
    @SerializedName("emoji_pos")
    public String emojiPos;

}
