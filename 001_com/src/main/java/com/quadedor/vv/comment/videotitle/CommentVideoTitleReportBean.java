package com.quadedor.vv.comment.videotitle;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

// 评论页：视频标题区域上报
@Keep
public class CommentVideoTitleReportBean {

    // 唯一标识
    @SerializedName("request_id")
    public String requestId;

    // 来源页标识id
    @SerializedName("page_source_id")
    public String pageSourceId;

    // 合集id
    @SerializedName("collection_id")
    public String collectionId;

    // 当前页标识id
    @SerializedName("current_page_id")
    public String currentPageId;

    // 是否置顶
    @SerializedName("is_top")
    public String isTop;

    // up主id
    @SerializedName("up_id")
    public String upId;

    // 内容id
    @SerializedName("content_id")
    public String contentId;

    // up来源
    @SerializedName("up_source")
    public String upSource;

    // 内容类型
    @SerializedName("content_type")
    public String contentType;

    // 话题id
    @SerializedName("topic_id")
    public String topicId;

    // 用户头像框类型
    @SerializedName("profile_frame_tp")
    public String avatarFrameType;
}
