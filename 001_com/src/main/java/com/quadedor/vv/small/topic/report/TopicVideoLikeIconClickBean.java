/*
 * Gson report entity for a tap on a topic video's like icon, with all four values as strings. The
 * count and status go out under praise_cnt and praise_status although the fields are named
 * likeCount and likeStatus. contentType uses "1" for video and "2" for image set.
 */
package com.quadedor.vv.small.topic.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class TopicVideoLikeIconClickBean {

    /**
     * 视频/图集id
     */
    @SerializedName("content_id")
    public String contentId;

    /**
     * 1:视频,2:图集
     */
    @SerializedName("content_type")
    public String contentType;

    /**
     * 点赞数
     */
    @SerializedName("praise_cnt")
    public String likeCount;

    /**
     * 点赞状态
     */
    @SerializedName("praise_status")
    public String likeStatus;
}
