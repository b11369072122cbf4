/*
 * Report payload for a topic collection click, carrying the topic id as topic_id.
 */
package com.quadedor.vv.uploader.minecollections.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TopicCollectionClickReportBean {
    @SerializedName("topic_id")
    public String topicId;
}
