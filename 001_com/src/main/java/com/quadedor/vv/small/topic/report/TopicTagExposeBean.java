/*
 * Gson report entity for a topic tag exposure, carrying topic id, tag id, tag name and tag
 * position as strings. The Java names differ from the wire keys, which @SerializedName fixes as
 * topic_lable_* exactly as spelled, so renaming a field leaves the reported keys unchanged.
 */
package com.quadedor.vv.small.topic.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class TopicTagExposeBean {


    /**
     * 话题id
     */
    @SerializedName("topic_id")
    public String topicId;

    /**
     * 标签id
     */
    @SerializedName("topic_lable_id")
    public String tagId;

    /**
     * 标签名
     */
    @SerializedName("topic_lable_name")
    public String tagName;

    /**
     * 标签位置
     */
    @SerializedName("topic_lable_pos")
    public String tagPos;
}
