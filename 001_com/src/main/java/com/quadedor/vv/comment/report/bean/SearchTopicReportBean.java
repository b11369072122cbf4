/*
 * Reports a topic chosen on the comment page as request id, content id and topic id.
 */
package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

// 评论页: 话题上报
@Keep
public class SearchTopicReportBean {

    @SerializedName("request_id")
    public String requestId;

    // 内容id
    @SerializedName("content_id")
    public String contentId;

    /**
     * Written as topic_id even though the field carries an m prefix.
     */
    @SerializedName("topic_id")
    public String mTopicId;

}
