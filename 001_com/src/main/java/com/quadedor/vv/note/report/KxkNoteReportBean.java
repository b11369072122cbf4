/*
 * Gson-mapped report payload for a note video, carrying ids, duration and the praise, collect and
 * follow states. The boxed Integer fields stay null until set, and Gson by default leaves null
 * fields out of its JSON, so only filled-in values are sent.
 */
package com.quadedor.vv.note.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KxkNoteReportBean {

    //视频时长
    @SerializedName("duration")
    public Integer duration;

    // 获取 视频ID
    @SerializedName("content_id")
    public String contentId;

    //监测类型
    @SerializedName("operation_type")
    public Integer operationType;

    // 获取 request_id
    @SerializedName("request_id")
    public String requestId;

    // 获取 算法ID
    @SerializedName("alg_id")
    public String algId;

    // 获取 视频 话题id
    @SerializedName("topic_id")
    public String topicId;

    // 点赞状态
    @SerializedName("praise_status")
    public Integer praiseStatus;

    // 收藏操作
    @SerializedName("collect_action")
    public Integer collectAction;

    // 关注操作
    @SerializedName("focuse_status")
    public Integer focusStatus;

    /**
     * Serialized under the key "moreicon", which has no underscore, unlike the other keys.
     */
    @SerializedName("moreicon")
    public Integer moreIcon;
}
